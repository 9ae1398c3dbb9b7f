/*
 * Hands out one key string kept in key.txt inside the application conf directory, creating the
 * directory and the file on first use so every later call, in this run or the next, reads back the
 * same text.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.util;

import com.vmware.vrops.vcd.tenantapp.app.admin.utils.Utils;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.Crypt;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CryptUtil {

    private Logger logger = LogManager.getLogger(getClass());

    private CryptUtil() {
    }

    /**
     * Built eagerly when the class loads; with the private constructor, this is the only instance
     * getInstance hands out.
     */
    private static CryptUtil CRYPT_UTIL = new CryptUtil();

    public static CryptUtil getInstance(){
            return CRYPT_UTIL;
    }

    public String getKeyFromFile() throws Exception {
        String confDirectoryPath = Utils.getApplicationConfDirectory();
        File confDirectory = new File(confDirectoryPath);
        if (!confDirectory.exists()) {
            confDirectory.mkdirs();
        }
        confDirectoryPath = confDirectoryPath+File.separator+"key.txt";
        File keyFile = new File(confDirectoryPath);
        if (!keyFile.exists()) {
            FileUtils.write(keyFile, Crypt.randomAlphaNumeric(16));
        }
        String key = FileUtils.readFileToString(keyFile);
        key = key.trim();
        return key;
    }
}
