/*
 * Message of type 2 that carries no data, so a frame gets only its type byte and a zero length
 * byte.
 */
package app.device.id.ipc.frame;

/**
 * 不带数据的消息，继承自MessageDialog，类型为 2
 */
public final class EmptyGuard extends MessageDialog {

    @Override
    public void prepare() throws Exception {
        // 将类型设置为 2
        this.type = 2;
        // 数据初始化为长度为0的byte数组
        this.data = new byte[0];
        // 长度设置为0
        this.length = 0;
    }
}
