/*
 * Holds one gallery entry: an image id, a thumbnail value and the image URL read by getImgUrl. id
 * starts as an empty string, and the other fields start as null.
 */
package com.torletor.pixel.sprite.coc;

public class categoryData
{
  public String id = "";
  public String img_id;
  public String thum;
  public String url;
  
  public String getImg_id()
  {
    return img_id;
  }
  
  public String getThum()
  {
    return thum;
  }
  
  public String getImgUrl()
  {
    return url;
  }
  
  public void setImg_id(String img_id)
  {
    this.img_id = img_id;
  }
  
  public void setThum(String thum)
  {
      this.thum = thum;
  }

  public void setImgUrl(String url) {
      this.url = url;
  }

}
