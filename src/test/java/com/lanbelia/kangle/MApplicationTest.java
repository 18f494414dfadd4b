/*
 * Boots the application under Robolectric. It checks that the manifest's application class is used
 * and that the image loader has been initialised by the time a test runs.
 */
package com.lanbelia.kangle;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

public class MApplicationTest extends AppTest {

    @Test
    public void theProcessStartsWithTheAppFromTheManifest() {
        assertTrue(app() instanceof MApplication);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
