/*
 * Immutable serializable reason entry identified by uid alone; equals and hashCode override the
 * data-class defaults.
 */
package cn.valririo.www.mo.kds

import java.io.Serializable

data class SellOutReason constructor(
    val uid: Long,
    val contentType: String,
    val content: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SellOutReason

        // Text fields are ignored: same uid, different content still compare equal.
        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes uid only, consistent with equals.
        return uid.hashCode()
    }

    override fun toString(): String {
        return "SellOutReason(uid=$uid, contentType=$contentType, content=$content)"
    }

    companion object {
        private const val serialVersionUID = -57L
    }
}
