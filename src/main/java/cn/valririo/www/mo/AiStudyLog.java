package cn.valririo.www.mo;

import java.io.Serializable;

/** One picture learned by the AI recognizer: the picture's file name and the engine's image id. */
public class AiStudyLog implements Serializable {
    public String imageId;
    public String pictureName;
}
