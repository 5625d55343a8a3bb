package trackselect

import base.ResultList
import player.TrackGroupInfo

/** What the user asked of track selection. */
class SelectionParams(@JvmField val preferredLanguage: String?)

/** One track of a renderer's group, with its format support flag. */
class TrackEntry(@JvmField val rendererIndex: Int, @JvmField val group: TrackGroupInfo, @JvmField val trackIndex: Int, @JvmField val params: SelectionParams, @JvmField val support: Int)

interface EntryFactory {
  fun createEntries(rendererIndex: Int, group: TrackGroupInfo, supportFlags: IntArray): ResultList
}
