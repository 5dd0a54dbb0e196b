/*
 * Extracts the entries of a zip file into a target directory, creating that directory when it is
 * missing. Before anything is written, each entry's canonical path is checked against the
 * directory's canonical path, and entries outside it are skipped. File contents are copied from
 * the shared ZipInputStream in 1 KB reads.
 */
package com.jaltatia.cloudrouter.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压缩代码
     *
     * @param zipFilePath 资源文件
     * @param unzipPath   解压到目录
     * @throws Exception
     */
    public static void unzip(String zipFilePath, String unzipPath) throws Exception {
        try (ZipInputStream Zin = new ZipInputStream(new FileInputStream(zipFilePath))) {// 输入源zip路径
        String Parent = unzipPath; // 输出路径（文件夹目录）
        File Fout = null;
        ZipEntry entry;
        File file = new File(Parent + File.separator);
        if (!file.exists()) {
            file.mkdir();
        }
        // 条目解压后必须位于该目录之下
        String rootPath = new File(unzipPath).getCanonicalPath() + File.separator;
        while ((entry = Zin.getNextEntry()) != null) {
            String name = entry.getName();
            if (entry.isDirectory()) {
                // Directory entry names end with a slash, which is dropped before building the
                // path.
                name = name.substring(0, name.length() - 1);
                File dir = new File(unzipPath + File.separator + name);
                if (!dir.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                dir.mkdirs();
                continue;
            }
            Logger.logVerboseDefault(unzipPath + File.separator + name);
            Fout = new File(unzipPath + File.separator + name);
            if (!Fout.getCanonicalPath().startsWith(rootPath)) {
                continue;
            }
            // Parent folders are created here, because a file entry can come before its directory
            // entry or have none at all.
            Fout.getParentFile().mkdirs();
            Fout.createNewFile();
            try (FileOutputStream out = new FileOutputStream(Fout)) {
            byte[] bytes = new byte[1024];
            int b;
            // read returns -1 at the end of the current entry, so this loop copies just one file
            // before getNextEntry moves on.
            while ((b = Zin.read(bytes)) != -1) {
                out.write(bytes, 0, b);
                out.flush();
            }
            }
        }
        }
    }
}
