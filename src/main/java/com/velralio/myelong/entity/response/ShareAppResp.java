/*
 * Share content as public fields: an error flag, code and message, then a title, text, download
 * and logo URLs, and a QR code image, title and content.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class ShareAppResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ErrorCode;
    public String ErrorMessage;
    public boolean IsError;
    public String title;
    public String content;
    public String appDownLoadUrl;
    public String logoUrl;
    public String qrCodeImageUrl;
    public String qrCodeTitle;
    public String qrCodeContent;
}
