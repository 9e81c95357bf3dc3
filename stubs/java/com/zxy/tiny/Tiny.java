// Stand-in for the Tiny image-compression library: it compresses for real. An image is decoded
// down-sampled so that its longer side is at most MAX_SIDE pixels; as a file it is then written as
// JPEG (FileCompressOptions.quality) into the temporary directory. The work runs on a background
// thread and the callback is called on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.BitmapBatchCallback;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Tiny {
	public static final int MAX_SIDE = 1280;

	private static final Tiny INSTANCE = new Tiny();
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "Tiny");
			t.setDaemon(true);
			return t;
		}
	});

	public static class FileCompressOptions {
		/** JPEG quality of a compressed file. */
		public int quality = 76;
	}

	public static Tiny getInstance() {
		return INSTANCE;
	}

	public Source source(String file) {
		return new Source(new String[] { file });
	}

	public Source source(String[] files) {
		return new Source(files);
	}

	public static class Source {
		private final String[] files;

		Source(String[] files) {
			this.files = files;
		}

		public FileEngine asFile() {
			return new FileEngine(files);
		}

		public FileEngine batchAsFile() {
			return new FileEngine(files);
		}

		public BitmapEngine asBitmap() {
			return new BitmapEngine(files);
		}

		public BitmapEngine batchAsBitmap() {
			return new BitmapEngine(files);
		}
	}

	public static class FileEngine {
		private final String[] files;
		private FileCompressOptions options = new FileCompressOptions();

		FileEngine(String[] files) {
			this.files = files;
		}

		public FileEngine withOptions(FileCompressOptions options) {
			if (options != null) {
				this.options = options;
			}
			return this;
		}

		public void compress(final FileCallback callback) {
			run(new Job<String>() {
				@Override
				String work() throws IOException {
					return toFile(files[0], options);
				}

				@Override
				void done(boolean ok, String out, Throwable t) {
					callback.callback(ok, out, t);
				}
			});
		}

		public void batchCompress(final FileBatchCallback callback) {
			run(new Job<String[]>() {
				@Override
				String[] work() throws IOException {
					String[] out = new String[files.length];
					for (int i = 0; i < files.length; i++) {
						out[i] = toFile(files[i], options);
					}
					return out;
				}

				@Override
				void done(boolean ok, String[] out, Throwable t) {
					callback.callback(ok, out, t);
				}
			});
		}
	}

	public static class BitmapEngine {
		private final String[] files;

		BitmapEngine(String[] files) {
			this.files = files;
		}

		/** The options only matter for a file; a Bitmap is only down-sampled. */
		public BitmapEngine withOptions(FileCompressOptions options) {
			// The argument is dropped here, so every Bitmap comes out only at the MAX_SIDE
			// down-sampling, whereas the library applies the target size and pixel settings
			// carried by the options passed to it.
			return this;
		}

		public void compress(final BitmapCallback callback) {
			run(new Job<Bitmap>() {
				@Override
				Bitmap work() throws IOException {
					return decode(files[0]);
				}

				@Override
				void done(boolean ok, Bitmap out, Throwable t) {
					callback.callback(ok, out, t);
				}
			});
		}

		public void batchCompress(final BitmapBatchCallback callback) {
			run(new Job<Bitmap[]>() {
				@Override
				Bitmap[] work() throws IOException {
					Bitmap[] out = new Bitmap[files.length];
					for (int i = 0; i < files.length; i++) {
						out[i] = decode(files[i]);
					}
					return out;
				}

				@Override
				void done(boolean ok, Bitmap[] out, Throwable t) {
					callback.callback(ok, out, t);
				}
			});
		}
	}

	/** Work for the background thread; done gets its result, or its failure, on the main thread. */
	private abstract static class Job<R> {
		abstract R work() throws IOException;

		abstract void done(boolean ok, R out, Throwable t);
	}

	private static <R> void run(final Job<R> job) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					final R out = job.work();
					result = new Runnable() {
						@Override
						public void run() {
							job.done(true, out, null);
						}
					};
				} catch (final Throwable t) {
					result = new Runnable() {
						@Override
						public void run() {
							job.done(false, null, t);
						}
					};
				}
				main.post(result);
			}
		});
	}

	/** Decodes the image with the power-of-two sample size that brings its longer side to MAX_SIDE or below. */
	static Bitmap decode(String path) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			throw new IOException("not an image: " + path);
		}
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			throw new IOException("cannot decode: " + path);
		}
		return bitmap;
	}

	static String toFile(String path, FileCompressOptions options) throws IOException {
		Bitmap bitmap = decode(path);
		File dir = new File(System.getProperty("java.io.tmpdir"), "tiny");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File out = File.createTempFile("tiny", ".jpg", dir);
		OutputStream os = new FileOutputStream(out);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, os)) {
				throw new IOException("cannot compress: " + path);
			}
		} finally {
			os.close();
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}
}
