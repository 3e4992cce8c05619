#!/usr/bin/env bash
# Stand-in backend for Parse (the app's sign-in and storage service), used by
# the tests and by the start command: parse-server (npm, pinned in
# package.json) on Debian's PostgreSQL 15, listening on
# http://127.0.0.1:1337/parse with appId "fuelmeupsg" and clientKey
# "fuelmeupsg-client".
#
# Usage: parse-server.sh start|stop|status
#   start  installs what is missing (postgresql via apt, node_modules via
#          npm ci), starts PostgreSQL 15/main, creates role/database "parse",
#          starts parse-server in the background and waits for /health.
#          Does nothing if parse-server already runs and answers health.
#   stop   stops parse-server (by its pid file). PostgreSQL is left running.
#
# Console output goes to parse-server.log; parse-server also writes its own
# dated log files to logs/. Both, the pid file and node_modules are gitignored.
set -euo pipefail

cd "$(dirname "${BASH_SOURCE[0]}")"
HERE="$(pwd)"

APP_ID=fuelmeupsg
CLIENT_KEY=fuelmeupsg-client
MASTER_KEY=fuelmeupsg-master
PORT=1337
SERVER_URL="http://127.0.0.1:${PORT}/parse"
DB_URI="postgres://parse:parse@127.0.0.1:5432/parse"
LOG="$HERE/parse-server.log"
PIDFILE="$HERE/parse-server.pid"
HEALTH_TIMEOUT=${PARSE_HEALTH_TIMEOUT:-60}

log() { echo "parse-server.sh: $*" >&2; }

healthy() {
  curl -s --max-time 3 "${SERVER_URL}/health" 2>/dev/null | grep -q '"status":"ok"'
}

running_pid() {
  local pid
  [ -f "$PIDFILE" ] || return 1
  pid="$(cat "$PIDFILE" 2>/dev/null || true)"
  [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && echo "$pid"
}

as_postgres() {
  if command -v runuser >/dev/null 2>&1; then
    runuser -u postgres -- "$@"
  else
    su postgres -s /bin/sh -c "$(printf '%q ' "$@")"
  fi
}

ensure_postgres() {
  if ! command -v pg_ctlcluster >/dev/null 2>&1 || [ ! -d /etc/postgresql/15/main ]; then
    log "installing PostgreSQL (apt-get)"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update
    apt-get install -y postgresql
  fi
  if [ ! -d /etc/postgresql/15/main ]; then
    # postgresql package present but the default cluster was removed
    log "creating cluster 15/main"
    pg_createcluster 15 main
  fi
  if ! pg_ctlcluster 15 main status >/dev/null 2>&1; then
    log "starting PostgreSQL 15/main"
    pg_ctlcluster 15 main start
  fi
  local i
  for i in $(seq 1 30); do
    as_postgres psql -qAtc 'select 1' >/dev/null 2>&1 && break
    sleep 1
  done
  if [ "$(as_postgres psql -qAtc "select 1 from pg_roles where rolname='parse'")" != 1 ]; then
    log "creating role parse"
    as_postgres psql -qc "create role parse login password 'parse'"
  fi
  if [ "$(as_postgres psql -qAtc "select 1 from pg_database where datname='parse'")" != 1 ]; then
    log "creating database parse"
    as_postgres psql -qc "create database parse owner parse"
  fi
}

ensure_node_modules() {
  if [ ! -x node_modules/.bin/parse-server ]; then
    log "installing parse-server (npm ci)"
    npm ci --no-audit --no-fund
  fi
}

start() {
  if running_pid >/dev/null && healthy; then
    log "already running (pid $(cat "$PIDFILE")), healthy"
    return 0
  fi
  if healthy; then
    log "a parse-server already answers on ${SERVER_URL} (not started by this script); leaving it"
    return 0
  fi
  local old
  if old="$(running_pid)"; then
    log "pid $old is running but not healthy; stopping it"
    stop
  fi

  ensure_postgres
  ensure_node_modules

  log "starting parse-server on ${SERVER_URL} (log: $LOG)"
  # --allowClientClassCreation: the app creates class FavouriteFuel with the
  #   client key only (parse-server defaults to false).
  nohup node_modules/.bin/parse-server \
    --appId "$APP_ID" \
    --clientKey "$CLIENT_KEY" \
    --masterKey "$MASTER_KEY" \
    --databaseURI "$DB_URI" \
    --serverURL "$SERVER_URL" \
    --port "$PORT" \
    --allowClientClassCreation true \
    >"$LOG" 2>&1 </dev/null &
  echo $! >"$PIDFILE"

  local waited=0 pid
  pid="$(cat "$PIDFILE")"
  until healthy; do
    if ! kill -0 "$pid" 2>/dev/null; then
      log "parse-server exited; last log lines:"
      tail -n 40 "$LOG" >&2 || true
      rm -f "$PIDFILE"
      return 1
    fi
    if [ "$waited" -ge "$HEALTH_TIMEOUT" ]; then
      log "parse-server not healthy after ${HEALTH_TIMEOUT}s; last log lines:"
      tail -n 40 "$LOG" >&2 || true
      stop || true
      return 1
    fi
    sleep 1
    waited=$((waited + 1))
  done
  log "parse-server healthy (pid $pid)"
}

stop() {
  local pid i
  if pid="$(running_pid)"; then
    log "stopping parse-server (pid $pid)"
    kill "$pid" 2>/dev/null || true
    for i in $(seq 1 20); do
      kill -0 "$pid" 2>/dev/null || break
      sleep 0.5
    done
    if kill -0 "$pid" 2>/dev/null; then
      kill -9 "$pid" 2>/dev/null || true
    fi
  else
    log "parse-server not running (no live pid in $PIDFILE)"
  fi
  rm -f "$PIDFILE"
}

status() {
  if running_pid >/dev/null && healthy; then
    echo "running (pid $(cat "$PIDFILE")), healthy"
  elif healthy; then
    echo "a parse-server answers on ${SERVER_URL} (no pid file)"
  else
    echo "not running"
    return 1
  fi
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  status) status ;;
  restart) stop; start ;;
  *) echo "usage: $0 start|stop|status|restart" >&2; exit 2 ;;
esac
