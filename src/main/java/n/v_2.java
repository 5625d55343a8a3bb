package n;

public interface v_2 {
}
