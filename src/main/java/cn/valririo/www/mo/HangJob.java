package cn.valririo.www.mo;

/** Codes of the hang (pending order) actions and of the hang version (by number or by table). */
public class HangJob {
    public static final int HANGACTION_SINGLE = 1;
    public static final int HANGACTION_COMBINE = 2;
    public static final int HANGACTION_SPLIT = 3;

    public static final int VERSIONTYPE_PAIHAO = 0;
    public static final int VERSIONTYPE_TABLE = 1;
}
