package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TemplateTypeRulesTest {
    @Test
    fun specialVideosOpenNewPagesAndCarryNoWatermark() {
        // photo sing (videoType 3) opens the photo-sing page, whatever the templateType
        assertTrue(TemplateTypeRules.isPhotoSingType(1, 3))
        assertTrue(TemplateTypeRules.isNewDetailTemplate(1, 3))
        assertFalse(TemplateTypeRules.isPhotoSingType(2, 2))
        // face templates open the face detail page, plain video templates do not
        assertTrue(TemplateTypeRules.isNewDetailTemplate(2, 1))
        assertFalse(TemplateTypeRules.isNewDetailTemplate(1, 1))
        // special videos are made from covers: not played, no watermark
        assertTrue(TemplateTypeRules.isFaceTemplate(2, 2) || TemplateTypeRules.isSpecialTemplate(2, 2))
        assertTrue(TemplateTypeRules.isSpecialTemplate(2, 3))
        assertFalse(TemplateTypeRules.isFaceTemplate(2, 1) || TemplateTypeRules.isSpecialTemplate(2, 1))
        assertFalse(TemplateTypeRules.isSupported(2, 2))
        assertTrue(TemplateTypeRules.isSupported(2, 1))
        assertTrue(TemplateTypeRules.isAllowedA(1, 1))
        assertTrue(TemplateTypeRules.isAllowedB(2, 1))
        assertFalse(TemplateTypeRules.isAllowedA(1, 3) || TemplateTypeRules.isAllowedB(1, 3))
        assertFalse(TemplateTypeRules.isAllowedA(2, 2) || TemplateTypeRules.isAllowedB(2, 2))
    }
}
