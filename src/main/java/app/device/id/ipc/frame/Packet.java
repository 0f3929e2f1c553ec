/*
 * Builds a binary frame from a configuration code, an access token, a message, a sequence number
 * and a payload, turning each into fixed-size or length-prefixed bytes and joining them in the
 * layout described above. build calls prepare on the message and on the payload itself before
 * reading their type, length and data. create builds a frame with an empty message and payload and
 * returns null on any failure.
 */
package app.device.id.ipc.frame;

import pay.sdk.core.app.bytes.ByteArrayWrapper;
import pay.sdk.core.app.bytes.ByteUtils;

/* 消息包格式

固定长度消息数据头部，剩下的为变动消息数据体
1 字节：版本号
2 字节：配置码
8 字节：访问令牌
2 字节：填充
1 字节：消息类型
1 字节：消息数据长度length
M 字节：消息数据
2 字节：消息序列号
2 字节：填充
1 字节：载荷数据长度length
N 字节：载荷数据
4 字节：尾部字节

*/

/**
 * 数据包类，用于封装和处理数据包相关的操作
 */
public class Packet extends ByteArrayWrapper {

    /**
     * 构造函数，接受字节数组作为参数
     *
     * @param data 数据包的字节数组
     */
    public Packet(byte[] data) {

        super(data);
    }

    /**
     * 构造数据包
     *
     * @param configuration 配置
     * @param access_token 访问令牌
     * @param messageSdk 消息部分
     * @param seq 序列号
     * @param payload 数据载荷
     * @return 返回构造好的数据包
     * @throws Exception 准备消息或载荷失败时抛出
     */
    public static Packet build(String configuration, long access_token, MessageDialog messageSdk, short seq, Payload payload) throws Exception
    {
        byte[] _version = ByteUtils.wrapByte((byte) 1);
        assert _version.length == 1;

        // Only the first two characters are used; a shorter string throws
        // StringIndexOutOfBoundsException, which propagates out of build.
        byte[] _configuration = ByteUtils.charsToBytes(configuration.charAt(0), configuration.charAt(1));
        assert _configuration.length == 2;

        byte[] _access_token = ByteUtils.longToBytes(access_token);
        assert _access_token.length == 8;

        // This padding, the second padding and the 4-byte tail are random, so two calls with equal
        // arguments produce different bytes.
        byte[] _padding = ByteUtils.randomBytes2();
        assert _padding.length == 2;

        // ============消息部分===============：
        messageSdk.prepare();

        byte[] _messageSdk_type = ByteUtils.wrapByte(messageSdk.type);
        assert _messageSdk_type.length == 1;

        byte[] _messageSdk_length = ByteUtils.wrapByte(messageSdk.length);
        assert _messageSdk_length.length == 1;

        byte[] _messageSdk_data = messageSdk.data.clone();
        // The length byte is read as unsigned, so data may hold 0 to 255 bytes; for example, 200
        // bytes are stored as (byte) 200 = -56, and -56 & 0xFF gives 200 again.
        assert _messageSdk_data.length == (messageSdk.length & 0xFF);

        // ============固定大小消息序列号========
        byte[] _seq = ByteUtils.shortToBytes(seq);
        assert _seq.length == 2;

        byte[] _padding2 = ByteUtils.randomBytes2();
        assert _padding2.length == 2;

        // ============载荷长度与数据===============
        payload.prepare();

        byte[] _payload_length = ByteUtils.wrapByte(payload.length);
        assert _payload_length.length == 1;

        byte[] _payload_data = payload.data.clone();
        assert _payload_data.length == (payload.length & 0xFF);

        // ============尾部 4 字节================
        byte[] _check = ByteUtils.randomBytes4();
        assert _check.length == 4;

        // The fixed parts add up to 24 bytes, so a frame with M message bytes and N payload bytes
        // is 24 + M + N bytes long.
        return new Packet(ByteUtils.concat(
                _version
                , _configuration
                , _access_token
                , _padding
                , _messageSdk_type
                , _messageSdk_length
                , _messageSdk_data
                , _seq
                , _padding2
                , _payload_length
                , _payload_data
                , _check
        ));
    }

    /**
     * 创建空数据包
     * 消息与载荷均不带数据，构造失败时返回 null
     *
     * @return 返回构造好的数据包
     */
    public static Packet create() {
        try {
            return Packet.build("EX", 0, new ClickGuard(""), (short) 0, new CoroutineBuilders());
        } catch (Exception e) {
            // Any exception from build, including one thrown by prepare, becomes null, so callers
            // must check the result before using it.
            return null;
        }
    }

}
