// Stand-in for the Tiny image-compression library: the result of compressing several images to files.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
	void callback(boolean isSuccess, String[] outfile, Throwable t);
}
