package app.device.id.ipc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// 定义设备ID服务的接口 Action
public interface Action extends IInterface {
    // 获取设备ID的方法
    String getDeviceId() throws RemoteException;
    // 查询服务返回的布尔状态
    boolean isSupported() throws RemoteException;

    // 内部类, 继承自 Binder, 实现了 Action 接口
    abstract class Stub extends Binder implements Action {

        /**
         * 如果本地能查询到接口实现，则直接返回该对象。<br>
         * 否则，包装代理对象
         * @param binder 服务的 IBinder
         * @return Action 接口对象，binder 为空时返回 null
         */
         // 静态方法, 将给定的 IBinder 对象转换为 Action 接口对象
        public static Action asInterface(IBinder binder) {
            // 如果给定的 IBinder 对象为空，则返回空
            if (binder == null)
                return null;

            // 尝试在本地查询接口
            IInterface iface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            // queryLocalInterface returns an object only when the binder lives in this process;
            // the instanceof check keeps a same-process object that is not an Action from being
            // cast.
            if ((iface != null) && (iface instanceof Action))
                // 如果查询到的接口不为空且是 Action 类型, 则返回接口对象
                return (Action) iface;

            // 否则创建一个代理对象并返回
            return new Proxy(binder);
        }

        // 内部类, 实现了 Action 接口, 用于远程调用
        public static class Proxy implements Action {

            // 定义远程调用的 IBinder 对象
            public IBinder mRemote;

            // 构造函数, 接收一个 IBinder 对象并保存
            public Proxy(IBinder binder) {
                mRemote = binder;
            }

            // 实现 Action 接口的 asBinder 方法, 返回保存的 IBinder 对象
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            // 实现 Action 接口的 getDeviceId 方法, 通过事务 1 远程调用
            @Override
            public String getDeviceId() throws RemoteException {
                // Both parcels come from a shared pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // 写入接口名称
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // 调用远程对象的方法, 并等待返回结果
                    mRemote.transact(1, data, reply, 0);
                    // 读取异常信息
                    reply.readException();
                    // 读取返回结果
                    result = reply.readString();
                } finally {
                    // 回收 Parcel 对象
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            // 实现 Action 接口的 isSupported 方法, 通过事务 3 远程调用
            @Override
            public boolean isSupported() throws RemoteException {
                // 创建 Parcel 对象用于数据传递
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // The descriptor token and transaction code 3 must match the service side;
                    // flag 0 makes the call block until the reply arrives.
                    mRemote.transact(3, data, reply, 0);
                    // This must run before reading the result: it rethrows an exception the
                    // service wrote into the reply and moves past the status header.
                    reply.readException();
                    // The boolean is sent as an int, and any non-zero value counts as true.
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

        }

    }

}
