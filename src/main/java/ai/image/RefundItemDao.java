package ai.image;

/** Told the URL of each uploaded study crop, or ("", "") when an upload fails. */
public interface RefundItemDao {
    void onImageUploaded(String itemId, String imageUrl);
}
