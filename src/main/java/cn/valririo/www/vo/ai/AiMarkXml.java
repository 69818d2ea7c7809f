/*
 * Describes an image's annotation: file name, path, image size, and a list of boxed objects, each
 * with a barcode, name, original barcode, bounding box and deleted flag. It is filled only through
 * constructors and has no getters, so its fields are reached by serialization or reflection.
 */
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
        private String barcode;
        private String name;
        private String originalBarcode;
        private Bndbox bndbox;
        /**
         * An int flag per box rather than a boolean.
         */
        private int deleted;

        public BoxObject(String barcode, String name, String originalBarcode, Bndbox bndbox, int deleted) {
            this.barcode = barcode;
            this.name = name;
            this.originalBarcode = originalBarcode;
            this.bndbox = bndbox;
            this.deleted = deleted;
        }

        /**
         * Holds two opposite corners rather than a corner plus size, so xmax minus xmin gives the
         * width; xmin 10 and xmax 40 give 30.
         */
        public static class Bndbox implements Serializable {
            private float xmin;
            private float ymin;
            private float xmax;
            private float ymax;

            public Bndbox(float xmin, float ymin, float xmax, float ymax) {
                this.xmin = xmin;
                this.ymin = ymin;
                this.xmax = xmax;
                this.ymax = ymax;
            }
        }
    }

    /**
     * Width, height and depth, each an int, all set together by the one constructor.
     */
    public static class Size implements Serializable {
        private int width;
        private int height;
        private int depth;

        public Size(int width, int height, int depth) {
            this.width = width;
            this.height = height;
            this.depth = depth;
        }
    }
}
