package IxtaRio;

/**
 * 二つの式を受け取る拡張ポイント。
 *  matches(a, b) はこのペアを扱うかどうかを返し、
 *  combine(a, b) は a と b から新しい式を生成する。
 */
public interface BinaryExpressionOps {
    /**
     * Both methods receive the pair in the same order, so an implementation may treat a and b
     * asymmetrically.
     */
    boolean matches(SqlExpression a, SqlExpression b);

    SqlExpression combine(SqlExpression a, SqlExpression b);
}
