/*
 * Byte-level file helpers. They copy one file to another through NIO channels, truncate a file to
 * zero length, gzip a stream, byte array or file into memory, and pack a list of paths into an
 * in-memory zip archive. Both gzip entry points funnel into gzipStream, which takes over the input
 * stream and closes it. Failures in zipFiles come back as null rather than as exceptions.
 */
package com.albetor.sdk.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils2 {
	private static final String TAG = Logger2.formatTag("FileUtil");

	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {
		FileInputStream input = null;
		FileOutputStream output = null;
		java.nio.channels.FileChannel inChannel = null;
		java.nio.channels.FileChannel outChannel = null;
		if (!targetFile.exists()) {
			targetFile.createNewFile();
		}
		try {
			input = new FileInputStream(sourceFile);
			inChannel = input.getChannel();
			output = new FileOutputStream(targetFile);
			outChannel = output.getChannel();
			// One transferFrom call asks for the source's whole size and writes it from position 0
			// of the target, which opening the FileOutputStream has already truncated.
			outChannel.transferFrom(inChannel, 0L, inChannel.size());
		} finally {
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

	public static boolean clearFile(File file) {
		RandomAccessFile rac = null;
		try {
			rac = new RandomAccessFile(file, "rw");
			// Setting the length to zero discards the content but keeps the file itself.
			rac.setLength(0L);
		} catch (FileNotFoundException e) {
			file.getAbsolutePath();
		} catch (Exception e1) {
			return false;
		} finally {
			try {
				if (rac != null) {
					rac.close();
				}
			} catch (IOException e) {
			}
		}
		return true;
	}

	private static byte[] gzipStream(InputStream input) throws IOException {
		ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytesOutput);
		byte[] buffer = new byte[1024];
		int sz;
		while ((sz = input.read(buffer)) != -1) {
			gzip.write(buffer, 0, sz);
		}
		gzip.flush();
		input.close();
		// Closing the gzip stream writes its trailer, and this must happen before the bytes are
		// taken or the result is cut short; the caller's input is closed here too.
		gzip.close();
		if (bytesOutput.size() == 0) {
			return null;
		}
		return bytesOutput.toByteArray();
	}

	private static byte[] zipFiles(List<String> files) {
		ZipOutputStream zos = null;
		BufferedInputStream bis = null;
		try {
			ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
			zos = new ZipOutputStream(bytesOutput);
			byte[] buf = new byte[1024 * 128];
			for (int i = 0; i < files.size(); i++) {
				bis = new BufferedInputStream(new FileInputStream(
						files.get(i)), 1024 * 128);
				// Entries take only the file name, so two paths ending in the same name clash:
				// putNextEntry throws a ZipException, which is an IOException, and the method
				// returns null.
				ZipEntry entry = new ZipEntry(new File(files.get(i)).getName());
				zos.putNextEntry(entry);
				int sz;
				while ((sz = bis.read(buf)) != -1) {
					zos.write(buf, 0, sz);
				}
				bis.close();
				zos.flush();
				zos.closeEntry();
			}
			// the zip stream is finished (central directory written) before the bytes are taken
			zos.finish();
			return bytesOutput.toByteArray();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (zos != null) {
					zos.close();
				}
			} catch (IOException e) {
			}
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
			}
		}
		return null;
	}

	public static byte[] gzipBytes(byte[] data) throws IOException {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		return gzipStream(inputStream);
	}

	public static byte[] readBytes(File file)
			throws IllegalArgumentException, IOException {
		if (file == null) {
			throw new IllegalArgumentException("file is null");
		}
		FileInputStream input = new FileInputStream(file);
		// An empty file returns null instead of a gzip of zero bytes; the stream is closed here
		// because gzipStream, which would close it, is not reached.
		if (input.available() == 0) {
			input.close();
			return null;
		}
		return gzipStream(input);
	}
}
