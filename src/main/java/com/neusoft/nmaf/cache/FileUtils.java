/*
 * Static file helpers for the cache code. They cover text read and write with fixed UTF-8 decoding
 * and CRLF-joined lines; recursive copy, walk, delete and size; MD5 hashing; extension checks; and
 * resolving a content or file Uri to a path. The text readers share one chain: readFileText, then
 * openReader, detectCharset and readAllLines. Several helpers print exceptions and return a
 * fallback ("", null or false), while the copy methods throw IOException.
 */
package com.neusoft.nmaf.cache;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.neusoft.snap.SnapApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class FileUtils
{
    /**
     * Receives each entry that walkFiles accepts: onFile for files, and onDirectory for
     * directories before their contents are walked.
     */
    public static interface FileVisitor
    {
        public void onFile(File file);
        public void onDirectory(File file);
    }

    /**
     * Matched case-insensitively as .ext suffixes by isImageFileName.
     */
    private static final String[] IMAGE_EXTENSIONS  = new String[] { "jpg", "png", "jpeg", "gif" };

	/**
	 * 15 MiB (15,728,640 bytes); copyFile allocates a fresh buffer of this size on every call,
	 * even for tiny files.
	 */
	static final int BUFFER_SIZE = 15 * 1024 * 1024;

	/**
	 * A path with no parent passes a null dir, which the overload accepts; the file then resolves
	 * against the working directory.
	 */
	public static boolean writeStringToFile(String path, String content)
	{
		File file = new File(path);
		return writeStringToFile(file.getParentFile(), file.getName(), content);
	}

	/**
	 * Creates missing directories, then replaces the file with content encoded as UTF-8. Any
	 * exception, including one from a null content, yields false after the writer is closed.
	 */
	public static boolean writeStringToFile(File dir, String filename, String content)
	{
		boolean isSuccess = true;
		if (dir != null && !dir.exists())
		{
			dir.mkdirs();
		}
		File file = new File(dir, filename);
		BufferedWriter bw = null;
		try
		{
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8")));
			bw.write(content);
			bw.flush();
		}
		catch (Exception e)
		{
			isSuccess = false;
			e.printStackTrace();
		}
		finally
		{
			if (bw != null)
			{
				try
				{
					bw.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	public static String readFileText(File file)
	{
		return readFileText(file.getParentFile(), file.getName());
	}

    /**
     * Returns the text with lines joined by CRLF, or "" if reading throws IOException; the stream
     * is read to its end but not closed here.
     */
    public static String readStreamText(InputStream is)
    {
        String content;
        try
        {
            content = readAllLines(openStreamReader(is));
        } catch (IOException e)
        {
            e.printStackTrace();
            content = "";
        }
        return content;
    }

	public static BufferedReader openReader(File file)
	{
		return openReader(file.getParentFile(), file.getName());
	}

	/**
	 * Returns null when the file is missing or cannot be opened; otherwise the caller must close
	 * the returned reader.
	 */
	public static BufferedReader openReader(File dir, String filename)
	{
		BufferedReader br = null;
		File file = new File(dir, filename);
		if (file.exists())
		{
			try
			{
				String encoding = detectCharset(file);
				br = new BufferedReader(new InputStreamReader(new FileInputStream(file),
						Charset.forName(encoding)));
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return br;
	}

    /**
     * Decoding uses the fixed charset from detectStreamCharset; the reader wraps the caller's
     * stream, so closing the reader closes that stream.
     */
    public static BufferedReader openStreamReader(InputStream stream)
    {
        BufferedReader br = null;
        try
        {
            String encoding = detectStreamCharset(stream);
            br = new BufferedReader(new InputStreamReader(stream,Charset.forName(encoding)));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return br;
    }

	/**
	 * Gives "" for a null dir, a missing file or any read error, and closes the reader it opened.
	 */
	public static String readFileText(File dir, String filename)
	{
		String content = "";
		if (dir != null)
		{
			File file = new File(dir, filename);
			if (file.exists())
			{
				BufferedReader br = null;
				try
				{
					br = openReader(dir, filename);
					content = readAllLines(br);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (br != null)
					{
						try
						{
							br.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		return content;
	}

	/**
	 * Rejoins lines with CRLF and drops the final separator. A two-line input "a" and "b" with a
	 * trailing newline returns "a\r\nb", and empty input returns "".
	 */
	private static String readAllLines(BufferedReader reader) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		String line = null;
        boolean hasLine = false;
		while ((line = reader.readLine()) != null)
		{
            hasLine = true;
			sb.append(line);
			sb.append("\r\n");
		}
        if (hasLine)
        {
            sb.delete(sb.length() - "\r\n".length(), sb.length());
        }
		return sb.toString();
	}

	/**
	 * Writes the string dst as the new text of srcFile, replacing whatever the file held.
	 */
	public static void copyFileTo(File srcFile, String dst)
	{
		writeStringToFile(srcFile.getAbsolutePath(), dst);
	}

	/**
	 * Copies as text, not bytes: line endings become CRLF, a trailing newline is dropped and the
	 * output is UTF-8. The source path is also printed to standard output.
	 */
	public static void copyFileWithText(File srcFile, File dstFile)
	{
		String content = readFileText(srcFile);
        System.out.println(srcFile);
		copyFileTo(dstFile, content);
	}

    /**
     * Copies every file and subdirectory under sourcePath into targetPath, with no listener.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException
    {
        copyDirectory(sourcePath,targetPath,null);
    }

    /**
     * Walks depth-first, reporting parents before children. The filter also applies to
     * directories, and a rejected directory is neither reported nor entered. An unlistable
     * directory is skipped.
     */
    public static void walkFiles(File directory,FilenameFilter filter,final FileVisitor visitor)
    {
        File[] files = directory.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isFile())
                {
                    if (filter == null || filter.accept(file.getParentFile(), file.getName()))
                    {
                        if (visitor != null)
                        {
                            visitor.onFile(file);
                        }
                    }
                }
                else
                {
                    if (filter == null || filter.accept(file.getParentFile(), file.getName()))
                    {
                        if (visitor != null)
                        {
                            visitor.onDirectory(file);
                        }
                        walkFiles(file, filter,visitor);
                    }
                }
            }
        }
    }

    /**
     * Notified after each copied file, and after each subdirectory once its whole contents are
     * copied; an IOException thrown here aborts copyDirectory.
     */
    public interface FileCopyListener
    {
        public void onFileCopied(String source, String target) throws IOException;
        public void onDirectoryCopied(String source, String target) throws IOException;
    }

    /**
     * Creates the target first, even when the source turns out to be missing; in that case it
     * prints a message and returns normally. Target names are joined with "/".
     */
    public static void copyDirectory(String sourcePath, String targetPath,FileCopyListener listener) throws IOException
    {
        File source = new File(sourcePath);
        File target = new File(targetPath);

        if (!target.exists())
        {
            target.mkdirs();
        }

        File[] files = source.listFiles();

        // 判断源文件夹是否存在
        if (files == null)
        {
            System.out.println(source.getAbsolutePath() + " is not exists!");
            return;
        }

        // 遍历得到的文件列表
        for (File file : files)
        {
            String sourceFile = file.getAbsolutePath();
            String targetFile = target.getAbsolutePath() + "/" + file.getName();

            // 如果源文件为文件，则调用方法复制文件
            if (file.isFile())
            {
                copyFile2(sourceFile, targetFile);
                if (listener != null)
                {
                    listener.onFileCopied(sourceFile,targetFile);
                }
            }
            // 如果源文件为目录，则再次遍历
            else if (file.isDirectory())
            {
                copyDirectory(sourceFile, targetFile,listener);
                if (listener != null)
                {
                    listener.onDirectoryCopied(sourceFile,targetFile);
                }
            }
        }
    }

    /**
     * Path-string form of copyFile(File, File).
     */
    public static void copyFile2(String sourcePath, String targetPath)
            throws IOException
    {
        // 通过源文件路径和目标文件路径生成相应的File对象
        File source = new File(sourcePath);
        File target = new File(targetPath);
        copyFile(source, target);
    }

    /**
     * Any existing target is overwritten. An IOException is printed and rethrown.
     */
    public static void copyFile(File source,File target) throws IOException
    {
        // 判断目标文件所在的目录是否存在
        if (!target.getParentFile().exists())
        {
            // 如果目标文件所在的目录不存在，则创建父目录
            target.getParentFile().mkdirs();
        }

        // 准备复制文件
        // 读出源文件
        FileInputStream input = null;
        FileOutputStream output = null;
        try
        {
            input = new FileInputStream(source);
            // 将目标文件构建一个输出流
            output = new FileOutputStream(target);
            // 声明一个长度
            int len = 0;
            final byte[] bytes = new byte[BUFFER_SIZE];
            // 循环读取源文件
            while ((len = input.read(bytes)) != -1)
            {
                // 每次读取长度以上的数据就会写一次
                output.write(bytes, 0, len);
            }
            // Closed here on success and again in finally; a second close of these file streams
            // has no effect.
            output.close();
            // 关闭文件流
            input.close();
        } catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (output != null)
                {
                    output.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                if (input != null)
                {
                    input.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Deletes children before the directory itself and stops at the first failure, leaving the
	 * remaining entries. Returns true only if pathname itself was deleted.
	 */
	public static boolean deleteRecursively(File pathname)
	{
		if (pathname.isDirectory())
		{
			String[] subs = pathname.list();
			for (int i = 0; i < subs.length; i++)
			{
				if (!deleteRecursively(new File(pathname, subs[i])))
				{
					return false;
				}
			}
		}
		return pathname.delete();
	}

	/**
	 * Deletion results are ignored, and a null array is a no-op.
	 */
	public static void deleteFiles(File... files)
	{
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					deleteRecursively(file);
				} else
				{
					file.delete();
				}
			}
		}
	}

	/**
	 * Maps the whole file read-only and hashes it. Returns lowercase hex, or null if mapping or
	 * hashing fails, but throws FileNotFoundException when the file cannot be opened.
	 */
	public static String md5Of(File file) throws FileNotFoundException
	{
		String fileMd5 = null;
		FileInputStream fileInput = new FileInputStream(file);
		try
		{
			long size = file.length();
			MappedByteBuffer buff = fileInput.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, size);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(buff);
			// The hex string is zero-padded to 32 digits.
			fileMd5 = String.format("%032x", new BigInteger(1, md5.digest()));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fileInput != null)
			{
				try
				{
					fileInput.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return fileMd5;
	}

	/**
	 * Because detectStreamCharset always answers "utf-8", the "gbk" fallback applies only when
	 * opening the file throws, which leaves encoding null.
	 */
	public static String detectCharset(File file)
	{
        String encoding = null;
        try
        {
            InputStream is = new FileInputStream(file);
            encoding = detectStreamCharset(is);
            is.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (encoding == null) {
            encoding="gbk";
        }
        return encoding;
	}

    /**
     * Returns a fixed charset without reading, so the stream position is unchanged for the reader
     * built on it.
     */
    private static String detectStreamCharset(InputStream is) throws IOException
    {
        return "utf-8";
    }

	/**
	 * Assumes file lies under dir: /a/b/c.txt relative to /a/b gives "/c.txt", keeping the leading
	 * separator.
	 */
	public static String relativePath(File file, File dir)
	{
		return file.getAbsolutePath().substring(dir.getAbsolutePath().length());
	}

	/**
	 * Compares the last ext-length-plus-one characters with "." + ext, ignoring case, so
	 * "PHOTO.JPG" matches. A bare "jpg" gives a negative offset and does not match.
	 */
	public static boolean isImageFileName(String filename)
	{
        if (StringUtils.isNotEmpty(filename))
        {
            for (String ext : IMAGE_EXTENSIONS)
            {
                if (filename.regionMatches(true, filename.length() - ext.length() - 1, "." + ext, 0, ext.length() + 1))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same suffix test as isImageFileName, for ".amr" only.
     */
    public static boolean isAmrFileName(String filename)
    {
        String[] EXTENSIONS = new String[] { "amr" };
        if (StringUtils.isNotEmpty(filename))
        {
            for (String ext : EXTENSIONS)
            {
                if (filename.regionMatches(true, filename.length() - ext.length() - 1, "." + ext, 0, ext.length() + 1))
                {
                    return true;
                }
            }
        }
        return false;
    }
	/**
	 * Null entries are skipped; missing files add 0, and directories add the total of their
	 * contents.
	 */
	public static long totalSize(File... files)
	{
		long size = 0;
		if (files != null)
		{
			for (File file : files)
			{
				if (file != null)
				{
					size += sizeOf(file);
				}
			}
		}
		return size;
	}

    /**
     * Prefers the MediaStore DATA column of the first query row. Only when that yields nothing and
     * the scheme starts with "file" does it use the Uri's path. A null Uri returns "".
     */
    public static String getFilePathFromUri(Uri uri)
    {
        String path = "";
        if (uri != null)
        {
            // get the file path by query the content provider "MediaStore.Images.Media.DATA"
            Cursor cursor = SnapApplication.getInstance().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null)
            {
                try
                {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst() && index != -1)
                    {
                        path = cursor.getString(index);
                    }
                }
                finally
                {
                    cursor.close();
                }
            }

            // get the file path by uri path
            if (StringUtils.isEmpty(path) && StringUtils.startsWith(uri.getScheme(),ContentResolver.SCHEME_FILE))
            {
                path = uri.getPath();
            }
        }
        return path;
    }

	/**
	 * Recurses into directories; files contribute length(), and a missing path contributes 0.
	 */
	private static long sizeOf(File file)
	{
		long size = 0;
		if (file.exists())
		{
			if (file.isDirectory())
			{
				for (File f : file.listFiles())
				{
					size += sizeOf(f);
				}
			} else
			{
				size += file.length();
			}
		}
		return size;
	}
}
