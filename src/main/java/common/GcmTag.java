package common;

public final class GcmTag implements n.v_2 {
}
