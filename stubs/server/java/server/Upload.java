// A file part of a multipart request, kept in memory and served back at url.
package server;

public class Upload {
	public final String name, fileName, url;
	public final byte[] bytes;

	Upload(String name, String fileName, byte[] bytes, String url) {
		this.name = name;
		this.fileName = fileName;
		this.bytes = bytes;
		this.url = url;
	}
}
