package dornerix.android.graphics.gif;

/**
* 动作接口：解码图片后的动作
* 
* 与非gif等大部分图片格式不一样, gif的解码结果是解码后就显示的.
* 所以, 为其添加一个解码结果动作接口
*/
public interface Action {
  /**
   * 解码结果
   * @param parseStatus 是否解码成功
   * @param frameCount 帧数
   */
  public void parseOk(boolean parseStatus, int frameCount);
}
