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
        builder.tertiary = o8.k_2.d;
        builder.quaternary = o8.l_2.b;

        o8.m_2 parameters = builder.buildHmacParameters();

        assertEquals(32, parameters.keySize);
        assertEquals(16, parameters.tagSize);
        assertSame(o8.k_2.d, parameters.hash);
        assertSame(o8.l_2.b, parameters.variant);
    }
}
