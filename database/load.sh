#!/usr/bin/env bash
# Creates (or re-creates) a mirolor database and loads the schema and seed data.
# Usage: database/load.sh [database name, default mirolor]. MYSQL may name the client command.
set -e
db="${1:-mirolor}"
here="$(cd "$(dirname "$0")" && pwd)"
mysql="${MYSQL:-mysql -h127.0.0.1 -uroot}"
$mysql -e "DROP DATABASE IF EXISTS \`$db\`; CREATE DATABASE \`$db\` CHARACTER SET utf8mb4"
$mysql "$db" < "$here/schema.sql"
$mysql "$db" < "$here/seed.sql"
