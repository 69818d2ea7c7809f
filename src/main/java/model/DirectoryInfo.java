package model;

import java.util.ArrayList;
import java.util.List;

/** A folder of photos offered by the photo picker: its name, the path of its cover and its photos' paths. */
public class DirectoryInfo {
    private String name;
    private String coverPath;
    private List<String> photos = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
