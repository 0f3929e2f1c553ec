package app.device.id.ipc.frame;

/**
 * Payload类，用于存储数据载荷
 */
public abstract class Payload {

    /**
     * 数据长度，用于指定data的长度
     */
    public byte length;

    /**
     * 数据载荷，实际存储的数据
     */
    public byte[] data;

    /**
     * 准备方法，在组包前设置 length 和 data
     */
    public abstract void prepare();
}
