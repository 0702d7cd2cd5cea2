package com.example.mojaaplikacja

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds each composable lambda as one shared instance, so every call site reuses the same object
 * instead of allocating a new wrapper on each recomposition. The vals are initialized once, in
 * declaration order, the first time the object is accessed. None reads another, so their order has
 * no runtime effect. The suppression covers the casts below: composableLambdaInstance returns a
 * ComposableLambda, and the generic arguments of the FunctionN target types are erased, so the
 * compiler cannot check them.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$MainActivityKt` {
    // ========== LAMBDA 1-20 (od 1 do 20) ==========
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(424924362, false, `ComposableSingletons$MainActivityKt$1`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    /**
     * The number in a field's name and the suffix of the block it wraps do not follow each other:
     * lambda_2 wraps $24 and lambda_10 wraps $2. Find a body by the class named on its line, never
     * by the field number.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(116458659, false, `ComposableSingletons$MainActivityKt$24`.INSTANCE) as Function2<Composer, Int, Unit>
    /**
     * The first argument is the group key the runtime records for this lambda's content. Any Int
     * is accepted, negative ones included. Changing a key makes the runtime treat the content as
     * new, so state remembered inside it is dropped on the next recomposition. Every call site
     * that uses the same field also shares its key.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1967843681, false, `ComposableSingletons$MainActivityKt$35`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    /**
     * The false argument creates the wrapper untracked, so the runtime does not record the scopes
     * that invoke it for later invalidation. That fits a body passed in as a shared INSTANCE and
     * never replaced. A body that needed to be swapped or to capture changing values could not be
     * held in a singleton field like these.
     */
    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1278012191, false, `ComposableSingletons$MainActivityKt$46`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    /**
     * Function2 fields take only the Composer and an Int of change flags, with no receiver scope.
     * The runtime uses that Int as a bit mask to decide whether the body may skip work. Callers
     * forward it and never compute it themselves.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(1225356026, false, `ComposableSingletons$MainActivityKt$57`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(880440281, false, `ComposableSingletons$MainActivityKt$68`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-191699157, false, `ComposableSingletons$MainActivityKt$79`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(-1296669251, false, `ComposableSingletons$MainActivityKt$90`.INSTANCE) as Function2<Composer, Int, Unit>
    /**
     * A Function3 field puts a receiver scope first. A RowScope field can only be passed where a
     * RowScope content slot is expected, and a ColumnScope field only where a ColumnScope slot is.
     * The scope gives the body that layout's modifiers, such as weight.
     */
    internal val lambda_9: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-451292460, false, `ComposableSingletons$MainActivityKt$101`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(145856985, false, `ComposableSingletons$MainActivityKt$2`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_11: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(679681405, false, `ComposableSingletons$MainActivityKt$13`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_12: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1817835428, false, `ComposableSingletons$MainActivityKt$16`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_13: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-737392733, false, `ComposableSingletons$MainActivityKt$17`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_14: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(310572859, false, `ComposableSingletons$MainActivityKt$18`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_15: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-915046332, false, `ComposableSingletons$MainActivityKt$19`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_16: Function2<Composer, Int, Unit> = composableLambdaInstance(2022218471, false, `ComposableSingletons$MainActivityKt$20`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_17: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2026373566, false, `ComposableSingletons$MainActivityKt$21`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    /**
     * A run of ColumnScope fields starts here. Keep each declared scope and arity equal to what
     * the wrapped block was written for. Because of erasure the cast succeeds whatever the block's
     * real signature is, so a mismatch only shows up when the lambda is invoked, as a
     * ClassCastException inside the call rather than at startup.
     */
    internal val lambda_18: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(-1883351611, false, `ComposableSingletons$MainActivityKt$22`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>
    internal val lambda_19: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(623424764, false, `ComposableSingletons$MainActivityKt$23`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>
    internal val lambda_20: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(-1845906755, false, `ComposableSingletons$MainActivityKt$25`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

    // ========== LAMBDA 21-40 ==========
    internal val lambda_21: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(-20270978, false, `ComposableSingletons$MainActivityKt$26`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>
    /**
     * The fields are internal, so any file in the module may reference them, not only this
     * package. Before deleting or retyping one, search the whole module for its uses. A retyped
     * field still compiles here but can break at the call site.
     */
    internal val lambda_22: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(1805364799, false, `ComposableSingletons$MainActivityKt$27`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>
    internal val lambda_23: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(-663966720, false, `ComposableSingletons$MainActivityKt$28`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>
    internal val lambda_24: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(1161669057, false, `ComposableSingletons$MainActivityKt$29`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>
    internal val lambda_25: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(233775469, false, `ComposableSingletons$MainActivityKt$30`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_26: Function2<Composer, Int, Unit> = composableLambdaInstance(1340754168, false, `ComposableSingletons$MainActivityKt$31`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_27: Function2<Composer, Int, Unit> = composableLambdaInstance(-1985645073, false, `ComposableSingletons$MainActivityKt$32`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_28: Function2<Composer, Int, Unit> = composableLambdaInstance(1661139120, false, `ComposableSingletons$MainActivityKt$33`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_29: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2107832084, false, `ComposableSingletons$MainActivityKt$34`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_30: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1955324898, false, `ComposableSingletons$MainActivityKt$36`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_31: Function2<Composer, Int, Unit> = composableLambdaInstance(1147074517, false, `ComposableSingletons$MainActivityKt$37`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_32: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1613082552, false, `ComposableSingletons$MainActivityKt$38`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_33: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(1536977221, false, `ComposableSingletons$MainActivityKt$39`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>
    internal val lambda_34: Function2<Composer, Int, Unit> = composableLambdaInstance(2100392455, false, `ComposableSingletons$MainActivityKt$40`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_35: Function2<Composer, Int, Unit> = composableLambdaInstance(-142606044, false, `ComposableSingletons$MainActivityKt$41`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_36: Function2<Composer, Int, Unit> = composableLambdaInstance(-351645712, false, `ComposableSingletons$MainActivityKt$42`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_37: Function2<Composer, Int, Unit> = composableLambdaInstance(200379341, false, `ComposableSingletons$MainActivityKt$43`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_38: Function2<Composer, Int, Unit> = composableLambdaInstance(984991823, false, `ComposableSingletons$MainActivityKt$44`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_39: Function2<Composer, Int, Unit> = composableLambdaInstance(1537016876, false, `ComposableSingletons$MainActivityKt$45`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_40: Function2<Composer, Int, Unit> = composableLambdaInstance(1499759035, false, `ComposableSingletons$MainActivityKt$47`.INSTANCE) as Function2<Composer, Int, Unit>

    // ========== LAMBDA 41-60 ==========
    internal val lambda_41: Function2<Composer, Int, Unit> = composableLambdaInstance(92131428, false, `ComposableSingletons$MainActivityKt$48`.INSTANCE) as Function2<Composer, Int, Unit>
    /**
     * All arguments are constants, and each block is a pre-existing INSTANCE. Reading a field
     * therefore never runs composable code or allocates anything after the first access to the
     * object. It is safe to read from any call site during composition.
     */
    internal val lambda_42: Function2<Composer, Int, Unit> = composableLambdaInstance(523712185, false, `ComposableSingletons$MainActivityKt$49`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_43: Function2<Composer, Int, Unit> = composableLambdaInstance(1331897309, false, `ComposableSingletons$MainActivityKt$50`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_44: Function2<Composer, Int, Unit> = composableLambdaInstance(-1165463796, false, `ComposableSingletons$MainActivityKt$51`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_45: Function2<Composer, Int, Unit> = composableLambdaInstance(-345638608, false, `ComposableSingletons$MainActivityKt$52`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_46: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(810836615, false, `ComposableSingletons$MainActivityKt$53`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_47: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2037010487, false, `ComposableSingletons$MainActivityKt$54`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_48: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1972917525, false, `ComposableSingletons$MainActivityKt$55`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_49: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1287900157, false, `ComposableSingletons$MainActivityKt$56`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_50: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-180130508, false, `ComposableSingletons$MainActivityKt$58`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_51: Function2<Composer, Int, Unit> = composableLambdaInstance(484842793, false, `ComposableSingletons$MainActivityKt$59`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_52: Function2<Composer, Int, Unit> = composableLambdaInstance(-1580237270, false, `ComposableSingletons$MainActivityKt$60`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_53: Function2<Composer, Int, Unit> = composableLambdaInstance(270802115, false, `ComposableSingletons$MainActivityKt$61`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_54: Function2<Composer, Int, Unit> = composableLambdaInstance(-134028476, false, `ComposableSingletons$MainActivityKt$62`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_55: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-269342457, false, `ComposableSingletons$MainActivityKt$63`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_56: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1177777737, false, `ComposableSingletons$MainActivityKt$64`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_57: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(563196883, false, `ComposableSingletons$MainActivityKt$65`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_58: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1570985374, false, `ComposableSingletons$MainActivityKt$66`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_59: Function2<Composer, Int, Unit> = composableLambdaInstance(-924877849, false, `ComposableSingletons$MainActivityKt$67`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_60: Function2<Composer, Int, Unit> = composableLambdaInstance(1305009384, false, `ComposableSingletons$MainActivityKt$69`.INSTANCE) as Function2<Composer, Int, Unit>

    // ========== LAMBDA 61-80 ==========
    internal val lambda_61: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-141663438, false, `ComposableSingletons$MainActivityKt$70`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_62: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2019121601, false, `ComposableSingletons$MainActivityKt$71`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_63: Function2<Composer, Int, Unit> = composableLambdaInstance(-1629738170, false, `ComposableSingletons$MainActivityKt$72`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_64: Function2<Composer, Int, Unit> = composableLambdaInstance(-1843778848, false, `ComposableSingletons$MainActivityKt$73`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_65: Function2<Composer, Int, Unit> = composableLambdaInstance(2046357857, false, `ComposableSingletons$MainActivityKt$74`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_66: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1911043876, false, `ComposableSingletons$MainActivityKt$75`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_67: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-936803226, false, `ComposableSingletons$MainActivityKt$76`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_68: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(339261097, false, `ComposableSingletons$MainActivityKt$77`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_69: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-863131854, false, `ComposableSingletons$MainActivityKt$78`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_70: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1041812208, false, `ComposableSingletons$MainActivityKt$80`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_71: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1345817445, false, `ComposableSingletons$MainActivityKt$81`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_72: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(664191528, false, `ComposableSingletons$MainActivityKt$82`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_73: Function2<Composer, Int, Unit> = composableLambdaInstance(6606834, false, `ComposableSingletons$MainActivityKt$83`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_74: Function2<Composer, Int, Unit> = composableLambdaInstance(-1365870603, false, `ComposableSingletons$MainActivityKt$84`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_75: Function2<Composer, Int, Unit> = composableLambdaInstance(-612920151, false, `ComposableSingletons$MainActivityKt$85`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_76: Function2<Composer, Int, Unit> = composableLambdaInstance(-1008777236, false, `ComposableSingletons$MainActivityKt$86`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_77: Function2<Composer, Int, Unit> = composableLambdaInstance(1635577514, false, `ComposableSingletons$MainActivityKt$87`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_78: Function2<Composer, Int, Unit> = composableLambdaInstance(1239720429, false, `ComposableSingletons$MainActivityKt$88`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_79: Function2<Composer, Int, Unit> = composableLambdaInstance(-1647057730, false, `ComposableSingletons$MainActivityKt$89`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_80: Function2<Composer, Int, Unit> = composableLambdaInstance(-785157963, false, `ComposableSingletons$MainActivityKt$91`.INSTANCE) as Function2<Composer, Int, Unit>

    // ========== LAMBDA 81-100 ==========
    internal val lambda_81: Function2<Composer, Int, Unit> = composableLambdaInstance(1762901120, false, `ComposableSingletons$MainActivityKt$92`.INSTANCE) as Function2<Composer, Int, Unit>
    /**
     * Fields typed Function2<Composer, Int, Unit> fit slots whose content has no receiver, such as
     * plain content or title parameters. Passing one where a scoped Function3 is required does not
     * compile, so the declared type is what ties each field to the kind of slot it may fill.
     */
    internal val lambda_82: Function2<Composer, Int, Unit> = composableLambdaInstance(765544924, false, `ComposableSingletons$MainActivityKt$93`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_83: Function2<Composer, Int, Unit> = composableLambdaInstance(946201357, false, `ComposableSingletons$MainActivityKt$94`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_84: Function2<Composer, Int, Unit> = composableLambdaInstance(1753805673, false, `ComposableSingletons$MainActivityKt$95`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_85: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-798183566, false, `ComposableSingletons$MainActivityKt$96`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_86: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1553890672, false, `ComposableSingletons$MainActivityKt$97`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_87: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1638388644, false, `ComposableSingletons$MainActivityKt$98`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_88: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1270164036, false, `ComposableSingletons$MainActivityKt$99`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_89: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(345974245, false, `ComposableSingletons$MainActivityKt$100`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_90: Function2<Composer, Int, Unit> = composableLambdaInstance(-1437414384, false, `ComposableSingletons$MainActivityKt$102`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_91: Function2<Composer, Int, Unit> = composableLambdaInstance(323802287, false, `ComposableSingletons$MainActivityKt$103`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_92: Function2<Composer, Int, Unit> = composableLambdaInstance(1836480182, false, `ComposableSingletons$MainActivityKt$104`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_93: Function2<Composer, Int, Unit> = composableLambdaInstance(420219349, false, `ComposableSingletons$MainActivityKt$105`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_94: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1866106638, false, `ComposableSingletons$MainActivityKt$106`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_95: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(485967600, false, `ComposableSingletons$MainActivityKt$107`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_96: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-990717530, false, `ComposableSingletons$MainActivityKt$108`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_97: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1492434057, false, `ComposableSingletons$MainActivityKt$109`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_98: Function2<Composer, Int, Unit> = composableLambdaInstance(228446738, false, `ComposableSingletons$MainActivityKt$110`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_99: Function2<Composer, Int, Unit> = composableLambdaInstance(1989663409, false, `ComposableSingletons$MainActivityKt$111`.INSTANCE) as Function2<Composer, Int, Unit>
    /**
     * Fields from lambda_100 to lambda_111 wrap the low suffixes $3 to $12, $14 and $15. Together
     * with the rest, every block from $1 to $111 is wrapped exactly once, and there are 111
     * fields. A new field should wrap a block with an unused suffix and a key not used elsewhere
     * in this object, which keeps that one-to-one mapping intact.
     */
    internal val lambda_100: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-157786969, false, `ComposableSingletons$MainActivityKt$3`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_101: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-659503496, false, `ComposableSingletons$MainActivityKt$4`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_102: Function2<Composer, Int, Unit> = composableLambdaInstance(1061377299, false, `ComposableSingletons$MainActivityKt$5`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_103: Function2<Composer, Int, Unit> = composableLambdaInstance(40304569, false, `ComposableSingletons$MainActivityKt$6`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_104: Function2<Composer, Int, Unit> = composableLambdaInstance(-1375956264, false, `ComposableSingletons$MainActivityKt$7`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_105: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(632685045, false, `ComposableSingletons$MainActivityKt$8`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_106: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1310208013, false, `ComposableSingletons$MainActivityKt$9`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_107: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(614834832, false, `ComposableSingletons$MainActivityKt$10`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_108: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1636276391, false, `ComposableSingletons$MainActivityKt$11`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_109: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-16189015, false, `ComposableSingletons$MainActivityKt$12`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_110: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1257872862, false, `ComposableSingletons$MainActivityKt$14`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    /**
     * This is the last field. The section headers above group fields in twenties only as a reading
     * aid, and nothing in the runtime depends on that grouping. Appending a field after this one
     * leaves the keys and behaviour of all earlier fields unchanged.
     */
    internal val lambda_111: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1900511887, false, `ComposableSingletons$MainActivityKt$15`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
}
