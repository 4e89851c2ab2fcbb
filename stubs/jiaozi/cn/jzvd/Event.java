// Small replacement, written from the app's calls, for cn.jzvd.Event of the customised
// JiaoZiVideoPlayer 6.2.x fork: the event type the app posts over EventBus (a code and an
// optional payload).
package cn.jzvd;

public class Event<T> {

    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
