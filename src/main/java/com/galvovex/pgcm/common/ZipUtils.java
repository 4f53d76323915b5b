package com.galvovex.pgcm.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * 生成新文件
     * @param folder 新建文件的路径
     * @param fileName 要创建的文件名称（由压缩文件的文件名和内部路径组成）
     */
    public static File createEntryFile(String folder, String fileName)
    {
        String[] patten = fileName.split("/");
        File file = new File(folder);
        if(patten.length >=1){
            for(int idx =0;idx<patten.length-1;idx++)
            {
                String fname=patten[idx];
                try {
                    fname = new String(fname.getBytes("8859_1"), "GB2312");
                }catch (Exception e){
                    e.printStackTrace();
                }
                file = new File(file, fname);
            }
            if(!file.exists())
            {
                file.mkdirs();
            }
            fileName=patten[patten.length-1];
            try {
                fileName = new String(fileName.getBytes("8859_1"), "GB2312");
            }catch (Exception e){
                e.printStackTrace();
            }
            file = new File(file, fileName);
        }
        return file;
    }

    public static int unzip(File file, String unzip_path) throws IOException {
        ZipFile zipFile = new ZipFile(file);

        Enumeration<? extends ZipEntry> emu = zipFile.entries();
        byte[] buffer = new byte[1024];
        while(emu.hasMoreElements()) {
            ZipEntry entry = emu.nextElement();
            if (entry.isDirectory() || entry.getName().contains("../") ) {
                continue;
            }
            OutputStream os = new BufferedOutputStream(new FileOutputStream(createEntryFile(unzip_path,entry.getName())));
            InputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
            int readLen = 0;
            while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                os.write(buffer, 0, readLen);
            }
            is.close();
            os.close();
        }
        zipFile.close();

        return 0;
    }

}
