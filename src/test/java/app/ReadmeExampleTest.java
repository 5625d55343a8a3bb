package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.bridge.ComponentHolder;
import app.bridge.HmacParametersTag;
import org.junit.Test;

public class ReadmeExampleTest {
    @Test
    public void buildsHmacParametersFromAKind16Holder() throws Exception {
        ComponentHolder builder = new ComponentHolder((HmacParametersTag) null);
        builder.primary = 32;
        builder.secondary = 16;
        builder.tertiary = o8.HashType.d;
        builder.quaternary = o8.HmacVariant.b;

        o8.HmacParams parameters = builder.buildHmacParameters();

        assertEquals(32, parameters.keySize);
        assertEquals(16, parameters.tagSize);
        assertSame(o8.HashType.d, parameters.hash);
        assertSame(o8.HmacVariant.b, parameters.variant);
    }
}
