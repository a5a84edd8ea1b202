/*
 * Describes one uploaded file: numeric file id, content type, name and upload time string.
 */
package com.bs.cloud.model.my.info;

import com.bs.cloud.model.BaseVo;

public class ImageRecordVo extends BaseVo {

    public int fileId;
    public String contentType;
    public String fileName;
    public String uploadTime;


}
