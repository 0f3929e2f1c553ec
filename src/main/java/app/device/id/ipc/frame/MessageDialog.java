package app.device.id.ipc.frame;

/**
 * MessageDialog类，表示数据包中的消息部分：类型、长度与数据
 */
public abstract class MessageDialog {
    /**
     * 消息类型
     */
    public byte type;

    /**
     * 消息长度，data数组的长度
     */
    public byte length;

    /**
     * 消息数据，具体存储的数据
     */
    public byte[] data;

    /**
     * 准备函数，用于设置类型、长度与数据
     *
     * @throws Exception 如果在准备数据时发生错误，则抛出异常
     */
    public abstract void prepare() throws Exception;
}
