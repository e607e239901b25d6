// Stand-in for MZip-Android ir.mahdi.mzip.zip.ZipArchive: unzip(zipPath, destFolder, password) with zip4j.
package ir.mahdi.mzip.zip;

import net.lingala.zip4j.ZipFile;

public class ZipArchive {
    public static void unzip(String targetZipFilePath, String destinationFolderPath, String password) {
        try {
            ZipFile zipFile = new ZipFile(targetZipFilePath, password == null || password.isEmpty() ? null : password.toCharArray());
            zipFile.extractAll(destinationFolderPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
