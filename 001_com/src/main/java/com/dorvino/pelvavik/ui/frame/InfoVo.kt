/*
 * Carries the text, image, price and link fields for a share, all nullable, as a Parcelable so it
 * can be put into Intents or Bundles. The constructors each fill a different subset of fields and
 * leave the rest null; the remaining fields are set through the properties. A Parcel stores values
 * by position, with no names, so writeToParcel and the Parcel constructor must handle the fields
 * in exactly the same order. CREATOR routes unparceling back to that constructor.
 */
package com.dorvino.pelvavik.ui.frame

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class InfoVo : Parcelable {

    var img: String? = null
    var title:String? = null
    var describe:String? = null
    var price:String? = null
    var avatar:String? = null  // 头像
    var nickname:String? = null // 昵称
    var qrCode:String? = null // qr_code
    var qrUrl:String? = null // qr_code_url
    var url:String? = null
    var staffId:String? = null
    /**
     * This is a nullable Int, so it is parceled with writeValue rather than writeInt, which keeps
     * null distinct from 0.
     */
    var imgResId:Int? = null
    var salePrice:String? = null
    var advanceSaleHint:String? = null



    var native_top_title:String? = null
    var native_slogan:String? = null

    var sale_image_url:String? = null
    /**
     * Round-trips through writeStringList and createStringArrayList, coming back as an ArrayList,
     * or as null if it was null.
     */
    var imageList:List<String>? = null

    var vip_price:String? = null
    var origin_price:String? = null
    var saleTitle:String? = null

    var typeDes:String? = null
    /**
     * Nullable like imgResId and parceled the same way, so a missing type stays null instead of
     * becoming 0.
     */
    var priceType:Int? = null

    /**
     * The reads mirror writeToParcel one for one; reordering or adding a field on only one side
     * makes every later field read another field's bytes.
     */
    constructor(parcel: Parcel) : this() {
        img = parcel.readString()
        title = parcel.readString()
        describe = parcel.readString()
        price = parcel.readString()
        avatar = parcel.readString()
        nickname = parcel.readString()
        qrCode = parcel.readString()
        qrUrl = parcel.readString()
        url = parcel.readString()
        staffId = parcel.readString()
        // readValue gives back null when null was written, and as? turns a non-Int value into null
        // instead of throwing.
        imgResId = parcel.readValue(Int::class.java.classLoader) as? Int
        salePrice = parcel.readString()
        advanceSaleHint = parcel.readString()

        native_top_title = parcel.readString()
        native_slogan = parcel.readString()

        sale_image_url = parcel.readString()
        imageList = parcel.createStringArrayList()
        vip_price = parcel.readString()
        origin_price = parcel.readString()
        saleTitle = parcel.readString()
        priceType = parcel.readValue(Int::class.java.classLoader) as? Int
        typeDes = parcel.readString()
    }

    /**
     * Used by the Parcel constructor through this() and by callers that fill the properties one at
     * a time.
     */
    constructor() {}


    /**
     * Sets the nine basic fields; qrUrl, imgResId, imageList and all sale, VIP and native fields
     * stay null.
     */
    constructor(img: String?, title: String?,
                describe: String?, price: String?,
                avatar: String?, nickname: String?,
                qrCode: String?, url:String?, staffId:String?
                ) {
        this.img = img
        this.title = title
        this.describe = describe
        this.price = price
        this.avatar = avatar
        this.nickname = nickname
        this.qrCode = qrCode
        this.url = url
        this.staffId = staffId
    }

    /**
     * The named form of the store share: wxLinkUrl is the mini-program link (qrCode), linkUrl the
     * web link; staffId stays null.
     */
    constructor(imageUrl: String?, title: String?, content: String?, productSku: String?, userImage: String?,
                userName: String?, wxLinkUrl: String?, linkUrl: String?)
            : this(imageUrl, title, content, productSku, userImage, userName, wxLinkUrl, linkUrl, null)

    /**
     * Same as the nine-argument form plus imageList, which stores the given list reference as is.
     */
    constructor(img: String?, title: String?,
                describe: String?, price: String?,
                avatar: String?, nickname: String?,
                qrCode: String?, url:String?, staffId:String?, imageList:ArrayList<String>
    ) {
        this.img = img
        this.title = title
        this.describe = describe
        this.price = price
        this.avatar = avatar
        this.nickname = nickname
        this.qrCode = qrCode
        this.url = url
        this.staffId = staffId
        this.imageList = imageList
    }

    /**
     * Sets the basic fields plus the sale fields, with saleImageUrl going to sale_image_url;
     * qrUrl, imgResId, imageList, vip_price, origin_price and the native fields stay null.
     */
    constructor(img: String?, title: String?,
                describe: String?, price: String?,
                avatar: String?, nickname: String?,
                qrCode: String?, url:String?, staffId:String?,
                salePrice:String?, advanceSaleHint:String?, saleImageUrl:String?,saleTitle:String?,
                priceType:Int?,typeDes:String?
                ) {
        this.img = img
        this.title = title
        this.describe = describe
        this.price = price
        this.avatar = avatar
        this.nickname = nickname
        this.qrCode = qrCode
        this.url = url
        this.staffId = staffId
        this.salePrice = salePrice
        this.advanceSaleHint = advanceSaleHint
        this.sale_image_url = saleImageUrl
        this.saleTitle = saleTitle

        this.priceType = priceType
        this.typeDes = typeDes
    }


    /**
     * To add a field, append a write here and a read at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img)
        parcel.writeString(title)
        parcel.writeString(describe)
        parcel.writeString(price)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeString(qrCode)
        parcel.writeString(qrUrl)
        parcel.writeString(url)
        parcel.writeString(staffId)
        // writeValue writes a type tag before the value, which is what lets readValue return null
        // or an Integer.
        parcel.writeValue(imgResId)
        parcel.writeString(salePrice)
        parcel.writeString(advanceSaleHint)
        parcel.writeString(native_top_title)
        parcel.writeString(native_slogan)

        parcel.writeString(sale_image_url)
        // A null list is written as a marker that createStringArrayList reads back as null.
        parcel.writeStringList(imageList)
        parcel.writeString(vip_price)
        parcel.writeString(origin_price)
        parcel.writeString(saleTitle)
        parcel.writeValue(priceType)
        parcel.writeString(typeDes)
    }

    /**
     * Zero means that none of the parceled fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR on Parcelable classes; naming the companion
     * CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<InfoVo> {
        override fun createFromParcel(parcel: Parcel): InfoVo {
            return InfoVo(parcel)
        }

        /**
         * Returns size empty slots that the caller fills with unparceled items.
         */
        override fun newArray(size: Int): Array<InfoVo?> {
            return arrayOfNulls(size)
        }
    }

}
