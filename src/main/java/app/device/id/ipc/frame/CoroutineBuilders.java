package app.device.id.ipc.frame;

// CoroutineBuilders 类继承自 Payload 类，表示不带数据的载荷
public final class CoroutineBuilders extends Payload {

    // 重写 prepare 方法，准备空载荷
    @Override
    public void prepare() {
        // 设置 Payload 对象的 length 为 0，表示无数据
        this.length = 0;
        // 初始化 data 为一个长度为 0 的字节数组，表示无数据
        this.data = new byte[0];
    }
}
