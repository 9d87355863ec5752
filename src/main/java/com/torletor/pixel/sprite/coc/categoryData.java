package com.torletor.pixel.sprite.coc;

public class categoryData
{
  public String id = "";
  public String img_id;
  public String thum;
  public String url;
  
  /**
   * Accessor names differ from fields: getCat_id reads img_id, and getCat_name reads thum.
   */
  public String getCat_id()
  {
    return img_id;
  }
  
  public String getCat_name()
  {
    return thum;
  }
  
  public String getImgUrl()
  {
    return url;
  }
  
  public void setCat_id(String img_id)
  {
    this.img_id = img_id;
  }
  
  public void setCat_thum(String thum)
  {
      this.thum = thum;
  }

  public void setImgUrl(String url) {
      this.url = url;
  }

}
