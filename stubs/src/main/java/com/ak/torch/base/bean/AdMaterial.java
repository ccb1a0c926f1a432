// Stand-in for the SDK core's AdMaterial (the core cannot be had here): the creative of one ad, a plain bean.
package com.ak.torch.base.bean;

import org.json.JSONArray;

import java.util.Arrays;

public class AdMaterial {
    public String imgUrl;
    public JSONArray imgList;
    public int width;
    public int height;
    public String title;
    public String iconUrl;
    public String desc;
    public String brand;
    public String logoUrl;
    public int templateType;
    public String buttonText;
    public String contentImg;
    public JSONArray imageList;
    public int imageWidth;
    public int imageHeight;
    public String logo;
    public String description;
    public String sourceName;
    public String sourceIcon;
    public int sourceId;

    /** A key made from the content, so the same creative gives the same key. */
    public String getKey() {
        return Integer.toHexString(Arrays.asList(imgUrl, String.valueOf(imgList), width, height, title,
                iconUrl, desc, brand, logoUrl, templateType, buttonText, contentImg, String.valueOf(imageList),
                imageWidth, imageHeight, logo, description, sourceName, sourceIcon, sourceId).hashCode());
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgList(JSONArray imgList) {
        this.imgList = imgList;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public void setImageList(JSONArray imageList) {
        this.imageList = imageList;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
