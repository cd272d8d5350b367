package com.obretor.push.badge;

import java.io.File;
import java.io.RandomAccessFile;

import com.obretor.util.LogUtil;

final class ConfigReader
{
    private ConfigReader()
    {
    }

    /** The file's bytes from offset to its end as text, "" when the file is missing or shorter. */
    static String read(File file, long offset)
    {
        RandomAccessFile in = null;
        try
        {
            in = new RandomAccessFile(file, "r");
            if (in.length() <= offset)
                return "";
            byte[] bytes = new byte[(int) (in.length() - offset)];
            in.seek(offset);
            in.readFully(bytes);
            return new String(bytes, "ISO-8859-1");
        }
        catch (Exception e)
        {
            LogUtil.log(e);
            return "";
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
            }
            catch (Exception e)
            {
                LogUtil.log(e);
            }
        }
    }
}
