/*
 * Custom title bar that inflates custom_dtitlebar into itself. It holds a left image button, a
 * right image button, a title and a right-side text. The two-argument constructor reads the dt_*
 * XML attributes into the fields, and init then copies those fields onto the views. The
 * three-argument constructor skips the attribute reading, so init applies only the field defaults.
 * The public setters change the views directly afterwards and do not update the fields.
 */
package com.lanbelia.kangle.wed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.kangle.R;

public class DTitleBar extends RelativeLayout{
	private boolean	isShowLeft	=	true;//是否显示左边按钮
	private boolean	isShowRight	=	false;//是否显示右边边按钮
	private boolean	isShowRightText	=	false;//是否显示右边文字
	private ImageView ivBack;
	private ImageView ivFunc;
	private TextView tvTitle;
	private TextView tv_dtitlebar_func;
	private int	resourceLeft	=	-1; // 左边的默认图标
	private int	resourceRight	=	-1; // 右边的默认图标
	private boolean	isShowLogo	=	false;//是否显示logo
	private String titleName;
	private String righttextName;

	/**
	 * No XML attributes are read here, so init applies the defaults. The left button is visible,
	 * the right button and right text are invisible, no logo is shown, and the title and right
	 * text are null.
	 */
	public DTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.custom_dtitlebar,this);
		findView();
		init(context, attrs);
	}

	public DTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.custom_dtitlebar,this);
		// Replaces any layout params the view already had with MATCH_PARENT in both directions.
		this.setLayoutParams(new RelativeLayout.LayoutParams (android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		findView();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DTitleBar);
		try{
			// A value of -1 means the attribute was not set, and the layout's own image is kept.
			resourceLeft		=	mTypedArray.getResourceId(R.styleable.DTitleBar_dt_leftImage, -1);//左边按钮图片
			if(-1 != resourceLeft)
				ivBack.setImageResource(resourceLeft);

			resourceRight	=	mTypedArray.getResourceId(R.styleable.DTitleBar_dt_rightImage, -1);//右边按钮图片
			if(-1 != resourceRight)
				ivFunc.setImageResource(resourceRight);
				
			// getString returns null when the attribute is absent, and init then sets null on the
			// TextView, which shows no text.
			titleName = mTypedArray.getString(R.styleable.DTitleBar_dt_titleText);
			righttextName = mTypedArray.getString(R.styleable.DTitleBar_dt_rightText);
			
			isShowRightText		=	mTypedArray.getBoolean(R.styleable.DTitleBar_dt_showRightText, false);
			isShowLeft 			=	mTypedArray.getBoolean(R.styleable.DTitleBar_dt_showLeft, true);
			isShowRight 		=	mTypedArray.getBoolean(R.styleable.DTitleBar_dt_showRight, false);
			isShowLogo  		=	mTypedArray.getBoolean(R.styleable.DTitleBar_dt_showLogo, false);
			// init has to run after every field is read, because it copies them onto the views. It
			// sits inside the try so that recycle in finally happens after it.
			init(context, attrs);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mTypedArray	.recycle();
		}
	}

	
	/**
	 * Must run after inflate, since these four views come from custom_dtitlebar. Every other
	 * method works through these references.
	 */
	private void findView() {
		ivBack = (ImageView)findViewById(R.id.iv_dtitlebar_back);
		ivFunc = (ImageView)findViewById(R.id.iv_dtitlebar_func);
		tvTitle = (TextView)findViewById(R.id.tv_dtitlebar_name);
		tv_dtitlebar_func = (TextView)findViewById(R.id.tv_dtitlebar_func);
	}

	/**
	 * Hidden elements use INVISIBLE rather than GONE, so they keep their space in the layout.
	 */
	private void init(final Context context, AttributeSet attrs) {
		tvTitle.setText(titleName);
		tv_dtitlebar_func.setText(righttextName);
		if(isShowRightText)
			tv_dtitlebar_func.setVisibility(View.VISIBLE);
		else
			tv_dtitlebar_func.setVisibility(View.INVISIBLE);
		
		if(isShowLeft)
			ivBack.setVisibility(View.VISIBLE);
		else
			ivBack.setVisibility(View.INVISIBLE);
		
		if(isShowRight)
			ivFunc.setVisibility(View.VISIBLE);
		else
			ivFunc.setVisibility(View.INVISIBLE);
		
		// Puts the launcher icon to the left of the title text. Passing zero for all four
		// positions removes any compound drawable.
		if (isShowLogo)
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
		else
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/** 设置标题内容 */
	public void setTitleName(String name) {
		tvTitle.setText(name);
	}
	
	/** 设置标题内容 */
	public void setTitleName(int resource) {
		tvTitle.setText(resource);
	}	
	
	/** 设置标题右侧文字内容*/
	public void setRighttextName(String name) {
		tv_dtitlebar_func.setText(name);
	}
	
	/**	设置左侧按钮图标
	 * @param resId */
	public void setLeftResource(int resId) {
		// Setting an icon also makes the left button visible. This overrides dt_showLeft=false or
		// an earlier showLeftBtn(false).
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(resId);
	}
	
	/** 是否显示左侧按钮
	 * @param isShowLeft	true显示, false不显示
	 */
	public void showLeftBtn(boolean	isShowLeft) {
		if(isShowLeft)
			ivBack.setVisibility(View.VISIBLE);
		else
			ivBack.setVisibility(View.INVISIBLE);
	}

	/**	设置右侧按钮图标
	 * @param resId */
	public void setRightResource(int resId) {
		// Setting an icon also makes the right button visible, even when dt_showRight was false.
		ivFunc.setVisibility(View.VISIBLE);
		ivFunc.setImageResource(resId);
	}

	/** 是否显示右侧按钮
	 * @param isShowRight	true显示, false不显示
	 */
	public void showRightBtn(boolean	isShowRight) {
		if(isShowRight)
			ivFunc.setVisibility(View.VISIBLE);
		else
			ivFunc.setVisibility(View.INVISIBLE);
	}

	/**	是否显示标题名称旁的logo
	 * @param isShowLogo	true显示, false不显示 */
	public void showLogo(boolean	isShowLogo) {
		if (isShowLogo)
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
		else
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
}
