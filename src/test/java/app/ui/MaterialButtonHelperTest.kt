/*
 * Tests how MaterialButtonHelper builds a button background: a ripple over an inset layer of
 * surface and fill shapes, all sharing one shape model. It also covers stroke and padding updates,
 * CornerSet order and SavedState parcelling. The button uses the app theme so material attributes
 * resolve.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Parcel
import androidx.customview.view.AbsSavedState
import android.view.ContextThemeWrapper
import app.ui.material.CornerSet
import app.ui.material.MaterialButtonHelper
import app.ui.material.SavedState
import com.google.android.material.button.MaterialButton
import com.obvelia.app.R
import com.obvelia.app.TestSupport.context
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shape.Corner
import shape.ShapeModel

@RunWith(RobolectricTestRunner::class)
class MaterialButtonHelperTest {
    private val button = MaterialButton(ContextThemeWrapper(context, R.style.AppTheme))
    private val helper = MaterialButtonHelper(button, ShapeModel())
    /**
     * The ripple's first layer is the InsetDrawable that holds the shape layers.
     */
    private fun inset() = helper.rippleDrawable.getDrawable(0) as InsetDrawable

    @Test
    fun backgroundIsAnInsetRippleOverSurfaceAndFill() {
        helper.updateButtonColors()
        // Before updateInternalBackground there is no shape or stroke drawable, and updating
        // colors with nothing built must not fail.
        assertNull(helper.getShapeDrawable(false)); assertNull(helper.getStrokeDrawable())
        helper.updateInternalBackground()
        assertSame(helper.rippleDrawable, button.background)
        val layers = inset().drawable as LayerDrawable
        // Layer 0 is the surface shape and layer 1 the fill, and the ripple mask also serves as
        // the stroke drawable.
        assertSame(helper.getShapeDrawable(true), layers.getDrawable(0))
        assertSame(helper.getShapeDrawable(false), layers.getDrawable(1))
        assertSame(helper.rippleMask, helper.getStrokeDrawable())

        val next = ShapeModel()
        helper.setShapeAppearance(next)
        // A new shape appearance reaches both shapes and the mask.
        for (d in listOf(helper.getShapeDrawable(false), helper.getShapeDrawable(true), helper.rippleMask)) assertSame(next, d!!.shapeModel)

        // With material theme colors on, the fill gets the given stroke color and the surface
        // layer gets a 4-pixel white stroke.
        helper.strokeColor = ColorStateList.valueOf(0xffff0000.toInt()); helper.strokeWidth = 4; helper.useMaterialThemeColors = true
        helper.updateButtonColors()
        assertSame(helper.strokeColor, helper.getShapeDrawable(false)!!.shapeState.strokeColor)
        val surface = helper.getShapeDrawable(true)!!.shapeState
        assertEquals(4f, surface.strokeWidth); assertEquals(0xffffffff.toInt(), surface.strokeColor.defaultColor)
    }

    @Test
    fun updatePaddingShiftsByTheInsetChange() {
        // The old insets are 6 and 6, and updatePadding(10, 4) adds each change to the padding:
        // top 12 + (10 - 6) = 16, bottom 12 + (4 - 6) = 10, with start and end unchanged.
        helper.insetTop = 6; helper.insetBottom = 6
        button.setPaddingRelative(1, 12, 3, 12)
        helper.updatePadding(10, 4)
        assertEquals(listOf(1, 16, 3, 10), listOf(button.paddingStart, button.paddingTop, button.paddingEnd, button.paddingBottom))
        // The inset drawable's own top inset becomes the new value, 10.
        assertEquals(10, Rect().also { inset().getPadding(it) }.top)
    }

    @Test
    fun cornerSetAndSavedState() {
        val (a, b, c, d) = List(4) { Corner() }
        val corners = CornerSet(a, b, c, d)
        // CornerSet keeps constructor order: top-left, top-right, bottom-left, bottom-right.
        assertEquals(listOf(a, b, c, d), listOf(corners.topLeft, corners.topRight, corners.bottomLeft, corners.bottomRight))

        val parcel = Parcel.obtain()
        SavedState(AbsSavedState.EMPTY_STATE).apply { checked = true }.writeToParcel(parcel, 0)
        // Rewinding to 0 lets CREATOR read what was just written, and checked must survive the
        // round trip.
        parcel.setDataPosition(0)
        assertTrue(SavedState.CREATOR.createFromParcel(parcel).checked)
        parcel.recycle()
    }
}
