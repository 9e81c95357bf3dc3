// Stand-in for the Tiny image-compression library: the result of compressing one image to a file.
package com.zxy.tiny.callback;

public interface FileCallback {
	void callback(boolean isSuccess, String outfile, Throwable t);
}
