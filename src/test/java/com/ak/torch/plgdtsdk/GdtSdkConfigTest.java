/*
 * Checks that the module declaration the core loads by class name reports module type 16 and
 * module version "5.12.3140".
 */
package com.ak.torch.plgdtsdk;

import static org.junit.Assert.assertEquals;

import com.ak.torch.base.config.SdkModuleConfig;

import org.junit.Test;

public class GdtSdkConfigTest {
    @Test
    public void coreReadsTheModuleDeclaration() throws Exception {
        SdkModuleConfig config = (SdkModuleConfig) Class.forName("com.ak.torch.plgdtsdk.GdtSdkConfig")
                .getDeclaredConstructor().newInstance();

        assertEquals(16, config.getModuleType());
        assertEquals("5.12.3140", config.onModuleVersion());
    }
}
