package app.vallador;

import java.io.File;

import display.ResourceUtil;

/** The ICBC payment client's files on this device. */
public class IcbcClient {

    /** The folder of the ICBC client's data, removed with the account. */
    public static final String dataPath = new File(ResourceUtil.getContext().getFilesDir(), "icbc").getPath();
}
