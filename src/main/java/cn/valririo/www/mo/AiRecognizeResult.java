/*
 * Result built in one step by its full constructor and read through getters only, pairing a
 * success flag and message with the recognized products and the image URL; the products list is
 * stored and returned as the same reference.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

/** What an AI recognition hands back to its caller: the products found, the picture and a message. */
public class AiRecognizeResult implements Serializable {
    private boolean success;
    private String transferOrderType;
    private String recognizeImageUrl;
    /**
     * Can be null, since the constructor passes it through unchecked, so check it before
     * iterating.
     */
    private List<AiRecognizeProduct> products;
    private String message;

    public AiRecognizeResult() {
    }

    public AiRecognizeResult(boolean success, String transferOrderType, String recognizeImageUrl,
                             List<AiRecognizeProduct> products, String message) {
        this.success = success;
        this.transferOrderType = transferOrderType;
        this.recognizeImageUrl = recognizeImageUrl;
        this.products = products;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTransferOrderType() {
        return transferOrderType;
    }

    public String getRecognizeImageUrl() {
        return recognizeImageUrl;
    }

    public List<AiRecognizeProduct> getProducts() {
        return products;
    }

    public String getMessage() {
        return message;
    }
}
