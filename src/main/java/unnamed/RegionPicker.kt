package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import org.json.JSONArray

/**
 * Picks a province, one of its cities and, where the city has any, one of its districts, from the region list that ships
 * as the asset [REGION_ASSET]; OK hands the three on (the district null when the city has none).
 */
class RegionPicker(
    private val context: Context,
    private val onPicked: (province: Region, city: Region, district: Region?) -> Unit
) {
    /** A province, city or district, with the regions under it. */
    class Region(val name: String, val children: List<Region>)

    fun show() {
        val provinces = loadRegions(context)
        if (provinces.isEmpty()) return
        val (provincePicker, cityPicker, districtPicker) = List(3) {
            NumberPicker(context).apply {
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            }
        }
        fun cityOf(): Region = provinces[provincePicker.value].children[cityPicker.value]
        fill(provincePicker, provinces)
        fill(cityPicker, provinces[0].children)
        fill(districtPicker, cityOf().children)
        provincePicker.setOnValueChangedListener { _, _, _ ->
            fill(cityPicker, provinces[provincePicker.value].children)
            fill(districtPicker, cityOf().children)
        }
        cityPicker.setOnValueChangedListener { _, _, _ -> fill(districtPicker, cityOf().children) }
        val row = LinearLayout(context).apply {
            addView(provincePicker)
            addView(cityPicker)
            addView(districtPicker)
        }
        AlertDialog.Builder(context)
            .setView(row)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val city = cityOf()
                onPicked(provinces[provincePicker.value], city, city.children.getOrNull(districtPicker.value))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Shows [regions] from the first; a level with none shows one blank row. */
    private fun fill(picker: NumberPicker, regions: List<Region>) {
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = maxOf(regions.size - 1, 0)
        picker.displayedValues = if (regions.isEmpty()) arrayOf("") else regions.map { it.name }.toTypedArray()
        picker.value = 0
    }

    companion object {
        const val REGION_ASSET = "region.json"

        /** The provinces of the asset: an array of {"name", "children"} objects, children nested the same way. */
        @JvmStatic
        fun loadRegions(context: Context): List<Region> =
            context.assets.open(REGION_ASSET).use { parse(JSONArray(it.reader().readText())) }

        private fun parse(array: JSONArray?): List<Region> = (0 until (array?.length() ?: 0)).map { i ->
            val item = array!!.getJSONObject(i)
            Region(item.getString("name"), parse(item.optJSONArray("children")))
        }
    }
}
