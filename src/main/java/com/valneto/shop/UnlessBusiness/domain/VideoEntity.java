package com.valneto.shop.UnlessBusiness.domain;

/**
 * 视频文件实体类
 */
public class VideoEntity {
      
     public int     ID;       //视频ID
     public String  title;    //视频标题
     public int     duration; //视频时长  
     public int     size;     //视频大小
     public String  filePath; //视频文件保存路径
     
}
