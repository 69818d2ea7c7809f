package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class AiMarkXml implements Serializable {
    private String fileName;
    private String path;
    private Size size;
    private List<BoxObject> objects;

    public AiMarkXml() {
    }

    public AiMarkXml(String fileName, String path, Size size, List<BoxObject> objects) {
        this.fileName = fileName;
        this.path = path;
        this.size = size;
        this.objects = objects;
    }

    public static class BoxObject implements Serializable {

    }

    public static class Size implements Serializable {

    }
}
