/*
 * Gives an int codec-support value for one object.
 */
package codec;

public interface ScoreProvider {
    int getCodecSupport(Object value);
}
