package cn.valririo.www.valririo_pos_android_new.main.http;

/** Result callback for HttpRequest; the type argument is the type the response's result is parsed into. */
public abstract class HttpCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(String msg);
}
