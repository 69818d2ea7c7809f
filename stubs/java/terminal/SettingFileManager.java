// Stands in for the PAX POSLink SDK's setting.ini reader and writer (vendor library, not to be had here).
package terminal;

import com.pax.poslink.CommSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class SettingFileManager {

    /** The settings of the file; defaults when it does not exist or cannot be read. */
    public static CommSetting load(String path) {
        CommSetting setting = new CommSetting();
        File file = new File(path);
        if (!file.exists()) {
            return setting;
        }
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (Exception e) {
            return setting;
        }
        setting.setType(properties.getProperty("CommType", ""));
        setting.setTimeOut(properties.getProperty("TimeOut", ""));
        setting.setSerialPort(properties.getProperty("SerialPort", ""));
        setting.setBaudRate(properties.getProperty("BaudRate", ""));
        setting.setDestIP(properties.getProperty("DestIP", ""));
        try {
            setting.setDestPort(Integer.parseInt(properties.getProperty("DestPort", "0")));
        } catch (NumberFormatException e) {
            setting.setDestPort(0);
        }
        setting.setMacAddr(properties.getProperty("MacAddr", ""));
        setting.setEnableProxy(Boolean.parseBoolean(properties.getProperty("EnableProxy", "false")));
        return setting;
    }

    public static boolean save(String path, CommSetting setting) {
        Properties properties = new Properties();
        properties.setProperty("CommType", setting.getType());
        properties.setProperty("TimeOut", setting.getTimeOut());
        properties.setProperty("SerialPort", setting.getSerialPort());
        properties.setProperty("BaudRate", setting.getBaudRate());
        properties.setProperty("DestIP", setting.getDestIP());
        properties.setProperty("DestPort", String.valueOf(setting.getDestPort()));
        properties.setProperty("MacAddr", setting.getMacAddr());
        properties.setProperty("EnableProxy", String.valueOf(setting.isEnableProxy()));
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, "POSLink");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
