package targets

import local.TargetData

/** A listen request: the target id and data allocated for it. */
class ListenTarget {
  @JvmField var targetId = 0
  @JvmField var targetData: TargetData? = null
}
