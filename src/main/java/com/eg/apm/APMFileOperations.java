/*
 * Each method is a separate file-system step on a path or File, and no state is shared between
 * them. The results of mkdirs, createNewFile and delete are not checked, so only copying, reading,
 * writing and zipping raise IOException.
 */
package com.eg.apm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File work for building the APM (BTM) agent zip: copy, create, delete, zip and unzip folders,
 * and turn CRLF line ends into LF.
 */
public class APMFileOperations
{
	public boolean isExists(String path)
	{
		File f = new File(path);
		// An empty folder counts as missing. A plain file counts whenever it exists.
		return f.exists() && (!f.isDirectory() || f.list().length > 0);
	}

	public void createDirectory(String path)
	{
		new File(path).mkdirs();
	}

	public void createFile(String path) throws IOException
	{
		File f = new File(path);
		if (!f.exists())
		{
			// Parents are made first because createNewFile needs an existing parent folder.
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
	}

	public void deleteFile(String path)
	{
		new File(path).delete();
	}

	public void deleteDirectory(String path)
	{
		delete(new File(path));
	}

	/**
	 * Children go first, depth-first, since File.delete removes only empty folders. For a plain
	 * file, listFiles gives null, so only the file itself is deleted.
	 */
	private void delete(File f)
	{
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			delete(children[i]);
		}
		f.delete();
	}

	public void copyDirectory(File src, File dest) throws IOException
	{
		if (src.isDirectory())
		{
			dest.mkdirs();
			String[] names = src.list();
			for (int i = 0; i < names.length; i++)
			{
				copyDirectory(new File(src, names[i]), new File(dest, names[i]));
			}
		}
		else if (src.exists())
		{
			// A missing source is skipped, and an existing target file is overwritten.
			Files.copy(src.toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public void dos2unix(String path) throws IOException
	{
		File f = new File(path);
		if (f.exists())
		{
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			// Only CRLF pairs change, so "a\r\nb\r" becomes "a\nb\r". The text is read and written
			// as UTF-8.
			Files.write(f.toPath(), text.replace("\r\n", "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Zips the folder's content (paths relative to the folder) into zipPath. */
	public void zipDirectory(File dir, String zipPath) throws IOException
	{
		new File(zipPath).getParentFile().mkdirs();
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
		try
		{
			// The empty prefix makes entry names relative to dir, so dir/x/y.txt is stored as
			// x/y.txt.
			addToZip(zos, dir, "");
		}
		finally
		{
			// Closing also writes the zip's central directory, and it happens even on failure.
			zos.close();
		}
	}

	private void addToZip(ZipOutputStream zos, File f, String prefix) throws IOException
	{
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			String name = prefix + children[i].getName();
			if (children[i].isDirectory())
			{
				// Folders get their own entry ending in '/', so empty folders are kept.
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
				addToZip(zos, children[i], name + "/");
			}
			else
			{
				zos.putNextEntry(new ZipEntry(name));
				Files.copy(children[i].toPath(), zos);
				zos.closeEntry();
			}
		}
	}

	/** Extracts the zip into destDir; a missing zip does nothing. */
	public void unZip(String zipPath, String destDir) throws IOException
	{
		File zip = new File(zipPath);
		if (!zip.exists())
		{
			return;
		}
		File dest = new File(destDir);
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
		try
		{
			ZipEntry e;
			while ((e = zis.getNextEntry()) != null)
			{
				File out = new File(dest, e.getName());
				if (e.isDirectory())
				{
					out.mkdirs();
				}
				else
				{
					// Parent folders are made per file, since a zip may list a file without its
					// folder entry.
					out.getParentFile().mkdirs();
					// Copies only the current entry, because the stream reports its end at the
					// entry's end.
					Files.copy((InputStream) zis, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		finally
		{
			zis.close();
		}
	}
}
