/*
 * Writes one object to a file with Java serialisation, reads it back and deletes the file.
 * Failures are printed or turned into null rather than thrown.
 */
package com.garvevo.kz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves an object to a file by Java serialisation, reads it back and deletes it.
 */
public class SerializeUtil {

	public static void saveObject(Object object, String path) {
		try {
			// This creates or truncates the file at path. The object and everything it references
			// must be Serializable, or the write fails and the error is only printed.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 文件不存在或读取失败时返回null */
	public static Object readObject(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			return null;
		}
	}

	public static void delObject(String path) {
		// The result of delete is ignored, so a missing file causes no error.
		new File(path).delete();
	}
}
