package app.device.id.ipc.frame;

/**
 * ClickGuard类，继承自MessageDialog，以 UTF-8 编码的文本作为消息数据，类型为 1
 */
public final class ClickGuard extends MessageDialog {

    public final String text;

    /**
     * 构造函数，保存消息内容
     *
     * @param text 消息内容
     */
    public ClickGuard(String text) {
        this.text = text;
    }

    /**
     * 将消息内容按UTF-8编码为数据并设置类型与长度
     *
     * @throws Exception 如果UTF-8编码失败，则抛出异常
     */
    @Override
    public void prepare() throws Exception {
        this.type = 1;
        // A character can encode to several bytes, so the length may exceed text.length().
        this.data = text.getBytes("UTF-8");
        // This is stored in one byte, so 200 encoded bytes are held here as -56.
        this.length = (byte) this.data.length;
    }
}
